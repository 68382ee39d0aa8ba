/*
 * Follows the send of a Hyphenate message shown at position in the chat list. Success and error
 * are handed to Runnables posted with runOnUiThread, so list and adapter changes happen on the UI
 * thread.
 */
package torrevel.hzy.app.chat

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMMessage
import hzy.app.networklibrary.util.LogUtil

class ZhuanzhangCallback(val activity: ChatActivity,val position: Int, val message: EMMessage) : EMCallBack {

    override fun onSuccess() {
        LogUtil.show("====onSuccess=====setMessageStatusCallback===","环信")
        activity.runOnUiThread(ZhuanzhangSuccessTask(this))

    }

    /**
     * Progress is only logged; the list stays unchanged until success or error.
     */
    override fun onProgress(progress: Int, status: String?) {
        LogUtil.show("====onProgress=====setMessageStatusCallback==${progress}=","环信")
    }

    override fun onError(code: Int, error: String?) {
        LogUtil.show("====onError======setMessageStatusCallback==","环信")
        activity.runOnUiThread(ZhuanzhangErrorTask(this))

    }


}
