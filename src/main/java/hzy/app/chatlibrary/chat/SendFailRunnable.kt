/*
 * Marks a retried message as failed: it clears the retry flag, sets the status to FAIL and redraws
 * that row.
 */
package hzy.app.chatlibrary.chat

import com.hyphenate.chat.EMMessage

internal class SendFailRunnable(private val handler: SendRetryHandler):Runnable{
    override fun run() {
        handler.click.info.isClickRetry=false
        handler.click.info.emMessage.status= EMMessage.Status.FAIL
        handler.click.wrapper.chatRecyclerData.mAdapter?.notifyItemChanged(handler.click.position)
    }
}
