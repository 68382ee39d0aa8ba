/*
 * Binds category grid cells from the constructor's untyped list, cast to KindInfoBean. Each cell
 * gets an icon and a name, and its unread badge is reset.
 */
package torrevel.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import torrevel.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

/**
 * 分类列表
 */
class KindAdapter (private val list: ArrayList<*>,
                           layoutId: Int, dataList: List<KindInfoBean>
) : BaseRecyclerAdapter<KindInfoBean>(layoutId, dataList) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
        //给item填充数据
        if(viewHolder is MainViewHolder){
            val itemView = viewHolder.itemView

            val bean = list[position] as KindInfoBean

            //设置内容
            if(bean.id != 0) itemView.findViewById<ImageView>(R.id.kind_img).setImageURLRound(bean.url, 0)
            else itemView.findViewById<ImageView>(R.id.kind_img).setImageURLRound(bean.imgResources, 0)

            itemView.findViewById<TextViewApp>(R.id.kind_text).text = bean.name

            // Cells are reused, so the badge and its text are hidden and cleared on every bind.
            // Without this a recycled cell could keep an old count. INVISIBLE keeps the badge's
            // space in the layout.
            itemView.findViewById<ImageView>(R.id.not_read_tip_img).visibility = View.INVISIBLE
            itemView.findViewById<TextViewApp>(R.id.not_read_text_message).visibility = View.INVISIBLE
            itemView.findViewById<TextViewApp>(R.id.not_read_text_message).text = ""
        }
    }
}
