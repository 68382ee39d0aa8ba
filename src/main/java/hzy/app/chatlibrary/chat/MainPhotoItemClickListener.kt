/*
 * Turns a tap on a photo list item into a clickItem call on the chat data listener, passing
 * BaseParams with code 10 and the captured MessageBean. Taps that AppUtil.isFastClick reports as
 * too quick are ignored, and long clicks fall through to the interface's default.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.AppUtil

class MainPhotoItemClickListener(
        private val  outInfo :MessageBean,
        private val  listener: ChatRecyclerData.ChatDataListener
) : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemLongClickListener(holderPosition: Int, holder: RecyclerView.ViewHolder) {
        super.onItemLongClickListener(
                holderPosition, holder
        )
    }
    override fun onItemClickListener(holderPosition: Int, holder: RecyclerView.ViewHolder) {
        if (AppUtil.isFastClick()) return
        val params = BaseParams(10)
        params.valueDataList.add(outInfo)
        listener.clickItem(params)
    }

}
