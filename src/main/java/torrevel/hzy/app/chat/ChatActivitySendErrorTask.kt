/*
 * Redraws the message row at the callback's position after a failed send.
 */
package torrevel.hzy.app.chat

internal class ChatActivitySendErrorTask(private val callback: ChatActivitySendDataCallback) : Runnable {
    override fun run() {
        callback.activity.mAdapter?.notifyItemChanged(callback.position)
    }
}
