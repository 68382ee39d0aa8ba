/*
 * Binds DataInfoBean records into RecyclerView rows, writing each record's title and content into
 * two text views of the row layout given to the base adapter.
 */
package torrevel.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View

import torrevel.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

internal class MainInfoAdapter(
    private val list: ArrayList<DataInfoBean>,
    layoutId: Int,
    items: List<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, items) {

    /**
     * 创建ViewHolder
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }
    /**
     * 给View填充数据
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            // Rows are read from the list field, not from items, so list must cover every position
            // the base adapter binds or this lookup throws.
            val bean = list[position]
            itemView.findViewById<TextViewApp>(R.id.title_text_xqinfo).text = bean.title
            itemView.findViewById<TextViewApp>(R.id.content_text_xuqiu_info).text = bean.content
        }
    }

}
