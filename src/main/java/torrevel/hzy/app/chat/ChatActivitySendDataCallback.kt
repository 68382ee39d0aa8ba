package torrevel.hzy.app.chat

import com.hyphenate.EMCallBack
import hzy.app.networklibrary.util.LogUtil

/**
 * Reports the send status of a card message (requestSendDataInfo), for the row at position in the
 * activity's list; the row is redrawn on the UI thread either way.
 */
internal class ChatActivitySendDataCallback(val activity: ChatActivity, val position: Int) : EMCallBack {

    override fun onSuccess() {
        LogUtil.show("success", "环信消息发送结果")
        activity.runOnUiThread(ChatActivitySendSuccessTask(this))
    }

    override fun onProgress(progress: Int, status: String?) {
    }

    override fun onError(code: Int, error: String?) {
        LogUtil.show("" + error, "环信消息发送结果")
        activity.runOnUiThread(ChatActivitySendErrorTask(this))
    }
}
