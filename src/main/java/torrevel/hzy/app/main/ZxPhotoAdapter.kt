/*
 * Shows a list of image URLs as rounded images. Each row loads its URL with the one corner radius
 * given to the constructor.
 */
package torrevel.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import torrevel.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound

/**
 * 正在列表，图片
 */
class ZxPhotoAdapter(private val list: ArrayList<String>, private val radius: Int, itemLayoutId: Int
                                         , dataList: MutableList<String>) :
    BaseRecyclerAdapter<String>(itemLayoutId, dataList) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * The URL is read from `list` by position, not from the dataList given to the base class, and
     * only MainViewHolder rows are bound.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MainViewHolder){
            val itemView: View = holder.itemView
            val url = list[position]

            itemView.findViewById<ImageView>(R.id.tip_img_zx_photo).setImageURLRound(url, radius)//显示图片
        }
    }
}
