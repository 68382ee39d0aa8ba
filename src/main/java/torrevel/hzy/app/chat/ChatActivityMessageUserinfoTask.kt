/*
 * Runs off the UI thread and fills each message's sender info from the local cache. It caches
 * sender info carried by messages whose sender is not stored yet. It then hands the batch to
 * ChatActivityMessageUserinfoUiTask on the UI thread.
 */
package torrevel.hzy.app.chat

import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.db.PersonInfoLitePal
import org.litepal.LitePal

internal class ChatActivityMessageUserinfoTask(val activity: ChatActivity, val info: List<MessageBean>, val isReceiver: Boolean, val isFirst: Boolean) : Runnable {
    override fun run() {
        info.forEach { bean->
            // Prefer the locally cached user info
            LitePal.where("userId=?", bean.fromId)
                .findFirst(PersonInfoLitePal::class.java)?.let { data ->
                    bean.fromHeadIcon = data.headIcon
                    bean.fromName = data.nickname
                    bean.vipStatus = data.vipStatus
                    // A cache hit moves on to the next message, so the cached values replace the
                    // message's own and are not saved again.
                    return@forEach
                }

            // Otherwise cache the info carried by the message
            bean.fromHeadIcon?.let { headIcon ->
                if (headIcon.isNullOrEmpty()) return@forEach
                bean.fromName?.let { name ->
                    if (name.isNullOrEmpty()) return@let
                    // Saved only when both head icon and name are non-empty; each save starts its
                    // own thread.
                    Thread(ChatActivityMessageUserinfoSaveTask(bean)).start()
                }
            }
        }

        activity.mContext.runOnUiThread(ChatActivityMessageUserinfoUiTask(this))
    }
}
