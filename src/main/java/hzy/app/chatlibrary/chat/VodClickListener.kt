/*
 * Handles a tap on a video message. If the video file is already on disk, it asks the chat
 * listener to play it; otherwise it downloads the attachment through the Hyphenate chat manager.
 * The download path registers a status callback on the EMMessage, marks the message INPROGRESS,
 * refreshes its row and then starts the download. Results are posted back to the UI thread as
 * SendSuccessRunnable or SendFailRunnable. isClickRetry on the MessageBean is the shared flag that
 * blocks further taps once a download has been requested.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVideoMessageBody
import hzy.app.chatlibrary.record.FileUtils
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import java.io.File

class VodClickListener(
        val wrapper: InitDataWrapper,
        val info: MessageBean,
        val position: Int,
        private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(view10 :View){

        // Once a download has been requested, further taps do nothing until something resets
        // isClickRetry.
        if (info.isClickRetry) return

        if (AppUtil.isFastClick()) return

        // Both checks are needed, because a stored path can point to a file that no longer exists,
        // and that case falls through to a fresh download.
        if (!TextUtils.isEmpty(info.getVodPath())) {
            if (FileUtils.isFileExists(info.getVodPath())) {
                info.isClickRetry = false
                //点击播放视频
                var bean = DataInfoBean()
                bean.photo = info.getVodThumbPath()
                bean.url = info.getVodPath()
                // The listener receives code 4 with a DataInfoBean that holds the thumbnail and
                // the video path.
                val params = BaseParams(4)
                params.valueDataList.add(bean)
                wrapper.listener.clickItem(params)
                return
            }
        }

        info.isClickRetry = true
        // The callback is set before downloadAttachment is called, so no status event from the
        // download can be missed.
        info.emMessage.setMessageStatusCallback(object : SendRetryHandler(this@VodClickListener) {
            override fun onSuccess() {
                val messageBody = info.emMessage.body
                if (messageBody is EMVideoMessageBody) {
                    LogUtil.show("=视频===onSuccess==" + messageBody.getLocalUrl() + "===setMessageStatusCallback===", "环信")

                    // Storing the local URL lets the next tap find the file and play it instead of
                    // downloading it again.
                    info.vodPath = messageBody.getLocalUrl()
                    LogUtil.show("==视频==onSuccess==" + info.vodPath + "==" + File(info.vodPath).exists() + "====setMessageStatusCallback===", "环信")

                }
                wrapper.mContext.runOnUiThread(SendSuccessRunnable(this))
            }

            override fun onProgress(i: Int, s: String?) {
                LogUtil.show("====onProgress=====setMessageStatusCallback==$i=", "环信")
            }

            override fun onError(i: Int, s: String?) {
                LogUtil.show(
                        "====onError======setMessageStatusCallback====$s=", "环信"
                )
                wrapper.mContext.runOnUiThread(SendFailRunnable(this))
            }
        })



        // Setting INPROGRESS and notifying the adapter lets the row redraw in its downloading
        // state before the request starts.
        info.emMessage.status = EMMessage.Status.INPROGRESS
        wrapper.chatRecyclerData.mAdapter?.notifyItemChanged(position)
        EMClient.getInstance().chatManager().downloadAttachment(info.emMessage)
    }
}
