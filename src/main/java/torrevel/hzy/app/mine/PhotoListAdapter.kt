/*
 * Shows a list of photo paths as equal-sized rounded cells, and one shared entry decides whether
 * each cell carries a video marker.
 */
package torrevel.hzy.app.mine

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import torrevel.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound

class PhotoListAdapter(private val list: ArrayList<String>,
                           private val itemWidth: Int,
                           private val itemHeight: Int,
                           private val radius: Int,
                           private val outInfo: DataInfoBean,
                           layoutId: Int,
                           items: List<String>) : BaseRecyclerAdapter<String>(layoutId, items) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MainViewHolder){
            val v = holder.itemView
            // Paths are read from list by position, so list must line up with the items handed to
            // the base adapter.
            val path = list[position]
            // Every cell takes the width and height its owner worked out for the grid.
            v.findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsWh(itemWidth, itemHeight)
            v.findViewById<ImageView>(R.id.image).setImageURLRound(path, radius, true)

            // outInfo is a single entry for the whole adapter, so the marker appears on every cell
            // or on none. INVISIBLE rather than GONE keeps the cell's layout the same in both
            // cases.
            if (outInfo.url.isNullOrEmpty()) {
                v.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.INVISIBLE
            } else {
                v.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.VISIBLE
            }
        }
    }
}
