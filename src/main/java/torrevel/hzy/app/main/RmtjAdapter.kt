/*
 * Binds popular recommendation rows from the constructor's untyped list, cast to DataInfoBean.
 * Each row shows a logo, a name, a city and a wrapping row of tag views built with KindAutoLayout.
 * The fragment is held only for its mContext, which is used to create those tag views. The select
 * marker and the follow text are always hidden.
 */
package torrevel.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import torrevel.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp

/**
 * 热门推荐列表
 */
class RmtjAdapter (private val fragment: MainFragment,
                           private val list: ArrayList<*>,
                           private val radius: Int,
                           layoutId: Int, dataList: List<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, dataList) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
        //给item填充数据
        if(viewHolder is MainViewHolder){
            val itemView = viewHolder.itemView

            val bean = list[position] as DataInfoBean

            // The image comes from the logo field, not from photo. Only the first entry that
            // getPhotoRealList returns is used.
            val photoStr = bean.logo
            // This local shadows the constructor's list inside this block.
            val list = AppUtil.getPhotoRealList(photoStr)
            //设置推荐图片
            if(list.isNotEmpty()) {
                itemView.findViewById<ImageView>(R.id.tip_img_rmtj).setImageURLRound(list[0], radius)
            }
            else itemView.findViewById<ImageView>(R.id.tip_img_rmtj).setImageURLRound(R.drawable.default_placeholder, radius)

            //设置内容
            itemView.findViewById<TextViewApp>(R.id.title_text_rmtj).text =  bean.name

            //设置城市
            itemView.findViewById<TextViewApp>(R.id.city_text_rmtj).text = bean.city

            itemView.findViewById<TextViewApp>(R.id.city_text_rmtj).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.select_tip_img).visibility = View.GONE

            // Tags are rebuilt on each bind. Without clearing them first, a recycled row would add
            // new tags after its old ones.
            itemView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).removeAllViews()
            for(data in bean.serviceParentCategoryList){
                val textView = KindAutoLayout(fragment.mContext)
                val text = textView.getTextItem()
                text.text = data.name
                itemView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).addView(textView)
            }
            val count = itemView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).childCount
            // With no service categories, a single tag is built from type. For example, type 2
            // gives "劳务服务商", and any unknown type gives "建设方".
            if(count <= 0) {
                val textView = KindAutoLayout(fragment.mContext)
                val text = textView.getTextItem()
                when(bean.type){
                    0 -> {
                        text.text = "建设方"
                    }
                    1 -> {
                        text.text = "供应商"
                    }
                    2 -> {
                        text.text = "劳务服务商"
                    }
                    3 -> {
                        text.text = "合伙人"
                    }
                    else -> text.text = "建设方"
                }
                itemView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).addView(textView)
            }

            // Either branch above leaves at least one child, so this line always results in
            // VISIBLE.
            itemView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).visibility = if(itemView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).childCount <= 0) View.GONE else View.VISIBLE

            //设置关注
            itemView.findViewById<TextViewApp>(R.id.guanzhu_text).visibility = View.GONE
        }
    }
}
