package torrevel.hzy.app.main

import android.support.v7.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * Click handler for log rows that drops clicks AppUtil.isFastClick flags, then looks up the
 * clicked entry by position.
 */
internal class MainRizhiItemClickListener(private val list: ArrayList<DataInfoBean>) : BaseRecyclerAdapter.OnItemClickListener {

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if (AppUtil.isFastClick()) {
            return
        }
        // position must be a valid index into list, or this lookup throws.
        val bean = list[position]
    }

}
