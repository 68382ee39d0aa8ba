/*
 * Binds product recommendation rows. initView reads the row's item from the constructor's untyped
 * list, not from dataList, and casts it to DataInfoBean. It then fills the product image,
 * enterprise name, product name and spec text. The image corners use the radius passed in. Only
 * MainViewHolder instances are filled, and they come from getViewHolder.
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
import hzy.app.networklibrary.view.TextViewApp

/**
 * 产品推荐列表
 */
class CptjAdapter (private val list: ArrayList<*>,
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

            // The cast throws ClassCastException if the element at this position is not a
            // DataInfoBean.
            val bean = list[position] as DataInfoBean

            val photoStr = bean.photo
            // This local shadows the constructor's list, so from here on `list` means the photo
            // list.
            val list = AppUtil.getPhotoRealList(photoStr)
            //设置产品图片
            if(list.isNotEmpty()) {
                // Only the first photo is shown. An empty photo list falls back to the bundled
                // placeholder drawable.
                itemView.findViewById<ImageView>(R.id.tip_img_cptj).setImageURLRound(list[0], radius)
            }
            else itemView.findViewById<ImageView>(R.id.tip_img_cptj).setImageURLRound(R.drawable.default_placeholder, radius)

            //企业名称
            itemView.findViewById<TextViewApp>(R.id.qiye_text_cptj).text = bean.enterpriseInfo.name

            //设置内容
            itemView.findViewById<TextViewApp>(R.id.title_text_cptj).text = bean.name

            //设置介绍
            itemView.findViewById<TextViewApp>(R.id.content_text_cptj).text = "规格：" + bean.spec
        }
    }
}
