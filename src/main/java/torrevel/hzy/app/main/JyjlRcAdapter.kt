/*
 * Binds each JianliJsonBean entry into a row showing a name, a date range and a
 * major-plus-education line. Rows get an edit icon and a click handler only when the owning
 * PersonRencaiInfoActivity reports isWodeJianli.
 */
package torrevel.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import torrevel.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.bean.JianliJsonBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

class JyjlRcAdapter(val activity: PersonRencaiInfoActivity, val list: ArrayList<JianliJsonBean>,
                                      private val dp12: Int, layoutId: Int, items: MutableList<JianliJsonBean>) :
        BaseRecyclerAdapter<JianliJsonBean>(layoutId, items) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val viewHolder = holder.itemView
            // Row data is read from list by position, not from the items handed to the base class,
            // so list must hold an entry for every bound position.
            val bean = list[position]
            // The first row gets no top padding and every other row gets dp12 on top; with dp12 =
            // 36, row 0 is padded 0/36 and row 2 is padded 36/36.
            val pdTop = if (position == 0) 0 else dp12
            viewHolder.findViewById<LinearLayout>(R.id.jyjl_info_layout).setPadding(0, pdTop, 0, dp12)
            viewHolder.findViewById<TextViewApp>(R.id.title_text_jyjl).text = bean.name ?: ""
            // The range shows only when both ends are present: "2015" and "2019" give "2015 -
            // 2019", while a missing or empty end leaves the text blank.
            viewHolder.findViewById<TextViewApp>(R.id.time_text_jyjl).text =
                    if (bean.startTimeStr.isNullOrEmpty() || bean.endTimeStr.isNullOrEmpty()) ""
                    else (bean.startTimeStr ?: "") + " - " + bean.endTimeStr

            // Major and education follow the same rule, joined by " · ", and the line is blank if
            // either is missing or empty.
            viewHolder.findViewById<TextViewApp>(R.id.zhuanye_text_jyjl).text =
                    if (bean.mojor.isNullOrEmpty() || bean.education.isNullOrEmpty()) ""
                    else (bean.mojor ?: "") + " · " + bean.education
            // Each bound row gets a JyjlInfoClickListener tied to its own position and bean.
            if (activity.isWodeJianli()) {
                viewHolder.findViewById<ImageView>(R.id.update_jyjl_img).visibility = View.VISIBLE
                viewHolder.findViewById<LinearLayout>(R.id.jyjl_info_layout).setOnClickListener(JyjlInfoClickListener(this, position, bean))
            } else {
                viewHolder.findViewById<ImageView>(R.id.update_jyjl_img).visibility = View.GONE
            }
        }
    }
}
