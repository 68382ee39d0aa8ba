/*
 * After a successful send, redraws the sent message's row and posts an empty MessageEvent on the
 * default EventBus.
 */
package torrevel.hzy.app.chat

import hzy.app.chatlibrary.chat.MessageEvent
import org.greenrobot.eventbus.EventBus

internal class ChatActivitySendSuccessTask(private val callback: ChatActivitySendDataCallback) : Runnable {
    override fun run() {
        callback.activity.mAdapter?.notifyItemChanged(callback.position)
        EventBus.getDefault().post(MessageEvent())
    }
}
