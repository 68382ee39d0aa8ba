/*
 * Fills each recycled row with the name, time range, position and description of one
 * JianliJsonBean. When the owning activity's isWodeJianli reports true, it also shows an edit icon
 * and makes the row open UpdateGongzuojlActivity with that bean and the whole list.
 */
package torrevel.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import torrevel.hzy.app.R
import torrevel.hzy.app.mine.UpdateGongzuojlActivity

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.bean.JianliJsonBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

/**
 * initView reads rows from list by position, so list needs an entry at every bound position; dp12
 * is the vertical padding in pixels that setPadding applies between rows.
 */
class GzjlRcAdapter(
    val activity: PersonRencaiInfoActivity,
    val list: ArrayList<JianliJsonBean>,
    val dp12: Int,
    layoutId: Int, items: List<JianliJsonBean>
) : BaseRecyclerAdapter<JianliJsonBean>(layoutId, items) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MainViewHolder){
            val bean = list[position]
            // The first row gets no top padding so the list starts flush, and every row keeps dp12
            // at the bottom; with dp12 = 36, row 0 gets 0/36 and later rows get 36/36.
            holder.itemView.findViewById<LinearLayout>(R.id.gongzuojl_info_layout).setPadding(0, if (position == 0) 0 else dp12, 0, dp12)
            holder.itemView.findViewById<TextViewApp>(R.id.title_text_gzjl).text = bean.name ?: ""
            // The range shows only when both strings are non-null and non-empty: start "a" and end
            // "b" give "a - b", but an empty end gives "" rather than "a - ".
            val timeStr = if (bean.startTimeStr?.isNotEmpty() == true && bean.endTimeStr?.isNotEmpty() == true) {
                ("" + (bean.startTimeStr ?: "") + " - " + bean.endTimeStr)
            } else ""
            holder.itemView.findViewById<TextViewApp>(R.id.time_text_gzjl).text = timeStr
            holder.itemView.findViewById<TextViewApp>(R.id.zhiwei_text_gzjl).text = bean.position ?: ""
            holder.itemView.findViewById<TextViewApp>(R.id.content_text_gzjl).text = bean.description ?: ""
            // Visibility is set in both branches because recycled rows keep whatever an earlier
            // bind left.
            if (activity.isWodeJianli()) {
                holder.itemView.findViewById<ImageView>(R.id.update_gzjl_img).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.gongzuojl_info_layout).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // Repeated taps that the fast-click check flags open nothing, so a double
                        // tap does not start the edit screen twice.
                        if (!AppUtil.isFastClick()) {
                            UpdateGongzuojlActivity.newInstance(activity.mContext, bean, list)
                        }
                    }
                })
            }else{
                holder.itemView.findViewById<ImageView>(R.id.update_gzjl_img).visibility = View.GONE
            }
        }
    }
}
