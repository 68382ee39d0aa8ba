/*
 * Binds photo URLs into rounded image cells for a RecyclerView, with a MainViewHolder for every
 * row, and loads each URL with setImageURLRound at the radius fixed in the constructor.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound

class MainPhotoRecyclerAdapter(
        private val list: ArrayList<String>,
        private val radius: Int,
        layoutId: Int,
        datas: List<String>
) : BaseRecyclerAdapter<String>(layoutId, datas) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder1: RecyclerView.ViewHolder, position: Int) {
        if (holder1 is MainViewHolder) {

            val itemView = holder1.itemView

            // position indexes the constructor's list, not the datas given to the base adapter, so
            // list needs an entry at every bound position or get throws.
            val vo = list?.get(position)

            itemView.findViewById<ImageView>(R.id.tip_img_zx_photo).setImageURLRound(vo, radius)

        }
    }
}
