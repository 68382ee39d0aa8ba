package hzy.app.chatlibrary.chat

import com.hyphenate.chat.EMMessage

/**
 * Posted on the EventBus with the messages whose read receipts arrived.
 */
class IsReadedEvent {
    var messageList: List<EMMessage> = ArrayList()
}
