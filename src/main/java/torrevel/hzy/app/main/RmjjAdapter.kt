/*
 * Fills the rows of a recommendation list from the constructor's untyped list, cast to
 * KindInfoBean. Each row gets a background gradient chosen by its position, an image, a title and
 * a description.
 */
package torrevel.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import torrevel.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

/**
 * radius is passed to every image load. dataList goes only to BaseRecyclerAdapter.
 */
class RmjjAdapter (private val list: ArrayList<*>,
                           private val radius: Int,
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

            // The background pattern repeats every six rows. For example, position 7 gives index 1
            // and the gongys gradient. Index 5 falls to the else branch and gets the jianshe
            // gradient, the same as index 0.
            val index = position % 6

            when(index){
                0 -> {
                    itemView.findViewById<LinearLayout>(R.id.content_layout_rmjj).setBackgroundResource(R.drawable.gradient_jianshe_rz_bg)
                }
                1 -> {
                    itemView.findViewById<LinearLayout>(R.id.content_layout_rmjj).setBackgroundResource(R.drawable.gradient_gongys_rz_bg)

                }
                2 -> {
                    itemView.findViewById<LinearLayout>(R.id.content_layout_rmjj).setBackgroundResource(R.drawable.gradient_laowus_rz_bg)

                }
                3 -> {
                    itemView.findViewById<LinearLayout>(R.id.content_layout_rmjj).setBackgroundResource(R.drawable.gradient_touthhr_rz_bg)

                }
                4 -> {
                    itemView.findViewById<LinearLayout>(R.id.content_layout_rmjj).setBackgroundResource(R.drawable.gradient_gongys_rz_bg)

                }
                else -> {
                    itemView.findViewById<LinearLayout>(R.id.content_layout_rmjj).setBackgroundResource(R.drawable.gradient_jianshe_rz_bg)

                }
            }

            val url = bean.url
            //设置推荐图片
            if(!url.isNullOrEmpty()) {
                itemView.findViewById<ImageView>(R.id.tip_img_rmjj).setImageURLRound(bean.url, radius)
            }
            else itemView.findViewById<ImageView>(R.id.tip_img_rmjj).setImageURLRound(R.drawable.sy_kpq_zhsq, radius)

            //设置内容
            itemView.findViewById<TextViewApp>(R.id.title_text_rmjj).text = bean.name ?: ""

            //设置介绍
            itemView.findViewById<TextViewApp>(R.id.content_text_rmjj).text = bean.description ?: ""
        }
    }
}
