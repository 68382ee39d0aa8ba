/*
 * Writes the peer's head icon, nickname and vipStatus into PersonInfoLitePal, using the activity's
 * conversationId as userId, on the observer's background executor.
 */
package torrevel.hzy.app.chat

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.db.PersonInfoLitePal

internal class ChatActivityConversationInfoSaveTask(private val observer: ChatActivityConversationInfoObserver, private val data: PersonInfoBean) : Runnable {
    override fun run() {
        PersonInfoLitePal().apply {
            userId = observer.activity.conversationId
            headIcon = data.headIcon
            nickname = data.nickname
            vipStatus = data.vipStatus
            saveOrUpdate()
        }
    }
}
