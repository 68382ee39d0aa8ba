/*
 * Binds each DataInfoBean in list into a section row whose layout depends on bean.type. Type 0
 * shows the content text, and taps on that text or on the icon go to the activity's
 * changeJianliXinzi. Type 1 and every other type hide the text and fill a nested RecyclerView
 * through the activity, using workList or educationList. In those sections the icon appends a
 * blank JianliJsonBean and then refreshes the adapter held in mAdapter, so the nested list is
 * rebuilt on the next bind. The icon is visible only when the activity's isWodeJianli is true.
 */
package torrevel.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import torrevel.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.bean.JianliJsonBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import kotlin.jvm.internal.Ref

/**
 * list is indexed directly by position in initView, so it must cover every bound position;
 * mAdapter must be filled before any add tap.
 */
class MainInfoRcAdapter(
    val activity: PersonRencaiInfoActivity,
    val list: ArrayList<DataInfoBean>,

    // holds the adapter itself once it has been assigned
    val mAdapter: Ref.ObjectRef<*>,

    layoutId: Int,
    items: List<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, items) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val bean = list[position]
            // Visibility is reset on every bind because rows are recycled; the icon's image and
            // listener are then chosen per type below.
            holder.itemView.findViewById<ImageView>(R.id.update_jianli_img).visibility = if(activity.isWodeJianli()){
                View.VISIBLE
            }else{
                View.GONE
            }
            holder.itemView.findViewById<TextViewApp>(R.id.title_text_rcinfo).text = bean.title ?: ""
            //base info
            holder.itemView.findViewById<TextViewApp>(R.id.xinzi_tip_text_rcinfo).text = bean.content ?: ""
            // Type 0 and type 1 have their own branches; any other value falls to the education
            // branch.
            when (bean.type) {
                0 -> {//base info
                    // Type 0 hides the nested list and shows the text, undoing what a recycled row
                    // of another type left behind.
                    holder.itemView.findViewById<RecyclerView>(R.id.recycler_view_item).visibility = View.GONE
                    holder.itemView.findViewById<TextViewApp>(R.id.xinzi_tip_text_rcinfo).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.update_jianli_img).setImageResource(R.drawable.flgl_bj)
                    holder.itemView.findViewById<ImageView>(R.id.update_jianli_img).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            activity.changeJianliXinzi(bean)
                        }
                    })
                    holder.itemView.findViewById<TextViewApp>(R.id.xinzi_tip_text_rcinfo).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            activity.changeJianliXinzi(bean)
                        }
                    })
                    //edit
                }
                1 -> {//gong zuo
                    holder.itemView.findViewById<TextViewApp>(R.id.xinzi_tip_text_rcinfo).visibility = View.GONE
                    //set adapter for gong zhuo ji lu
                    activity.initMainItemGzjlRecyclerAdapter(holder.itemView.findViewById<RecyclerView>(R.id.recycler_view_item), bean.workList)
                    // An empty workList hides the nested list; after the first add its size goes
                    // from 0 to 1, and the refresh makes it visible.
                    holder.itemView.findViewById<RecyclerView>(R.id.recycler_view_item).visibility =
                        if (bean.workList.isNotEmpty()) View.VISIBLE
                        else View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.update_jianli_img).setImageResource(R.drawable.jl_tj)
                    //add
                    holder.itemView.findViewById<ImageView>(R.id.update_jianli_img).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            if(!AppUtil.isFastClick()){
                                // Appends in place to this section's workList; the outer list
                                // keeps the same number of sections.
                                bean.workList.add(JianliJsonBean())
                                // A null element means the reference cell was never filled, so the
                                // tap throws UninitializedPropertyAccessException instead of
                                // refreshing.
                                val adapter = mAdapter.element ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")
                                (adapter as BaseRecyclerAdapter<*>).notifyDataSetChanged()
                            }
                        }
                    })
                }
                else -> {//jiao yu
                    holder.itemView.findViewById<TextViewApp>(R.id.xinzi_tip_text_rcinfo).visibility = View.GONE
                    // Same set-up as the work branch, using educationList for the nested
                    // RecyclerView.
                    activity.initMainItemJyjlRecyclerAdapter(holder.itemView.findViewById<RecyclerView>(R.id.recycler_view_item), bean.educationList)
                    holder.itemView.findViewById<RecyclerView>(R.id.recycler_view_item).visibility =
                        if (bean.educationList.isNotEmpty()) View.VISIBLE
                        else View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.update_jianli_img).setImageResource(R.drawable.jl_tj)
                    //add
                    holder.itemView.findViewById<ImageView>(R.id.update_jianli_img).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            if(!AppUtil.isFastClick()){
                                // Appends a blank entry to educationList; the refresh below
                                // rebinds this section so the new entry shows.
                                bean.educationList.add(JianliJsonBean())
                                val adapter = mAdapter.element ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")
                                (adapter as BaseRecyclerAdapter<*>).notifyDataSetChanged()
                            }
                        }
                    })
                }
            }
        }
    }
}
