/*
 * After a retried send succeeds, it clears the retry flag, sets the status to SUCCESS and redraws
 * the row.
 */
package hzy.app.chatlibrary.chat

import com.hyphenate.chat.EMMessage
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.DataInfoBean

/**
 * 发送成功
 */
internal class SendSuccessRunnable(private val handler: SendRetryHandler):Runnable{
    override fun run() {
        handler.click.info.isClickRetry=false
        handler.click.info.emMessage.status= EMMessage.Status.SUCCESS
        handler.click.wrapper.chatRecyclerData.mAdapter?.notifyItemChanged(handler.click.position)
        // It then passes the video's thumbnail and path to the listener as a BaseParams with code
        // 4.
        var temp=DataInfoBean()
        temp.photo=handler.click.info.vodThumbPath
        temp.url=handler.click.info.vodPath
        var params=BaseParams(4)
        params.valueDataList.add(temp)
        handler.click.wrapper.listener.clickItem(params)
    }

}
