/*
 * Caches a message sender's head icon, name and vipStatus in PersonInfoLitePal. It updates the row
 * whose userId equals fromId, or inserts a new row if none matches.
 */
package torrevel.hzy.app.chat

import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.db.PersonInfoLitePal

internal class ChatActivityMessageUserinfoSaveTask(private val messageBean: MessageBean) : Runnable {
    override fun run() {
        PersonInfoLitePal().apply {
            userId = messageBean.fromId
            headIcon = messageBean.fromHeadIcon
            nickname = messageBean.fromName
            vipStatus = messageBean.vipStatus
            saveOrUpdate("userId = ?", messageBean.fromId.toString())
        }
    }
}
