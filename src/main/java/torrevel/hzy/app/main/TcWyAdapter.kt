/*
 * Binds local property rows from the constructor's untyped list, cast to DataInfoBean. Each row
 * gets a title, a deadline line and the poster's circular avatar.
 */
package torrevel.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View

import torrevel.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

/**
 * 同城物业列表
 */
class TcWyAdapter(private val list: ArrayList<*>,
                          layoutId: Int, dataList: List<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, dataList) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        //给item填充数据
        if (holder is MainViewHolder) {
            val itemView = holder.itemView

            val data = list[position] as DataInfoBean

            itemView.findViewById<TextViewApp>(R.id.title_text_tc_wy).text = data.title

            // The deadline text is always set. For example, if getTimeStr returns "", the text
            // becomes " 截止", but the next line hides it.
            itemView.findViewById<TextViewApp>(R.id.time_text_tc_wy).text = AppUtil.getTimeStr(data.endTime) + " 截止"
            // The row is hidden whenever the formatted end time is empty, which avoids showing a
            // bare suffix.
            itemView.findViewById<TextViewApp>(R.id.time_text_tc_wy).visibility = if(AppUtil.getTimeStr(data.endTime).isNotEmpty()) View.VISIBLE else View.GONE

            itemView.findViewById<CircleImageView>(R.id.header_icon_img_tc_wy).setCircleImageUrl(data.userInfo.headIcon)
        }
    }
}
