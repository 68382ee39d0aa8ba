/*
 * After a successful send, copies the message's msgId onto the matching MessageBean. It then
 * refreshes that row and posts a MessageEvent to EventBus subscribers.
 */
package torrevel.hzy.app.chat

import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.chat.MessageEvent
import org.greenrobot.eventbus.EventBus

class ZhuanzhangSuccessTask(private val callback: ZhuanzhangCallback) : Runnable {
    override fun run() {
        // The write is skipped if position is outside the list, but notifyItemChanged still runs
        // with that position.
        if (callback.position>=0 && callback.position<= callback.activity.mList.size - 1){
            (callback.activity.mList[callback.position] as MessageBean).msgId = callback.message.msgId
        }
        callback.activity.mAdapter?.notifyItemChanged(callback.position)

        EventBus.getDefault().post(MessageEvent())
    }
}
