/*
 * Binds PersonInfoBean records into RecyclerView rows, where only the person's headIcon is loaded
 * into a circular avatar view.
 */
package torrevel.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View

import torrevel.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView

internal class MainPersonAdapter(private val list: ArrayList<PersonInfoBean>,
                                 layoutId: Int,
                                 items: List<PersonInfoBean>
) : BaseRecyclerAdapter<PersonInfoBean>(layoutId, items) {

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
        // getViewHolder always returns a MainViewHolder, so this check normally passes; any other
        // holder type is left unbound.
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            // The position indexes the list field rather than items, so both must hold the same
            // entries in the same order.
            val bean = list[position]
            itemView.findViewById<CircleImageView>(R.id.header_icon_img_gxq_person).setCircleImageUrl(bean.headIcon)
        }
    }

}
