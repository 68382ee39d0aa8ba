package hzy.app.chatlibrary.chat

import com.hyphenate.chat.EMMessage

/**
 * Posted on the EventBus when the conversations change: with the received messages, with a new
 * remark (nameAlias) of a conversation, when one is deleted, or empty to make the conversation
 * lists and unread counts refresh.
 */
class MessageEvent {
    var messageList: List<EMMessage> = ArrayList()
    var nameAlias: String? = null
    var delete = false

    /**
     * Whether the conversation was deleted (the screen showing it closes).
     */
    val isDelete: Boolean
        get() = delete
}
