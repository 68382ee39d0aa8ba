/*
 * Sets the header title to the name plus the collected count, for example "Team(12)".
 */
package torrevel.hzy.app.chat

import torrevel.hzy.app.R
import hzy.app.networklibrary.view.LayoutHeader

internal class ChatActivityGroupMemberSizeUpdate(private val task: ChatActivityGroupMemberSizeTask, private val members: ArrayList<String>) : Runnable {
    override fun run() {
        task.activity.findViewById<LayoutHeader>(R.id.layout_header).setTitle("${task.activity.toUserName}(${members.size})")
    }
}
