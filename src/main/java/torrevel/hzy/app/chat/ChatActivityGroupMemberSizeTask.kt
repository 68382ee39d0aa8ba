/*
 * Collects the member ids of the group behind the conversation on a background thread. It then
 * posts the list to the UI thread, where ChatActivityGroupMemberSizeUpdate shows the count.
 */
package torrevel.hzy.app.chat

import android.text.TextUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCursorResult

internal class ChatActivityGroupMemberSizeTask(val activity: ChatActivity) : Runnable {
    override fun run() {
        val members: ArrayList<String> = ArrayList()
        EMClient.getInstance().groupManager()
            .getGroup(activity.conversationId).apply {
                // The owner is added separately; a null owner still adds an empty entry that is
                // counted.
                members.add(this.owner ?: "")
            }
        // Page through the member list, 1000 at a time
        var cursor: EMCursorResult<String>? = null
        do {
            cursor = EMClient.getInstance().groupManager()
                .fetchGroupMembers(activity.conversationId, cursor?.cursor ?: "", 1000)
            cursor?.let {
                members.addAll(it.data)
            }
        } while (cursor != null && !TextUtils.isEmpty(cursor.cursor) && cursor.data.size == 1000)

        activity.mContext.runOnUiThread(ChatActivityGroupMemberSizeUpdate(this, members))
    }
}
