package hzy.app.chatlibrary.chat

/**
 * Orders messages by time, oldest first, as the chat list shows them.
 */
class ChatComparator : Comparator<MessageBean> {
    override fun compare(o1: MessageBean, o2: MessageBean): Int {
        return o1.lastTime.compareTo(o2.lastTime)
    }
}
