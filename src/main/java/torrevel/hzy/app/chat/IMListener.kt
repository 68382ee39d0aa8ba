package torrevel.hzy.app.chat

import android.content.Context
import com.hyphenate.EMConnectionListener
import com.hyphenate.EMContactListener
import com.hyphenate.EMGroupChangeListener
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMMessage
import hzy.app.chatlibrary.chat.IsReadedEvent
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil

/**
 * The IM client's listeners, one of each for the whole app (MainActivity and LoginUtil add them
 * after the IM login and remove them at logout): new messages, read receipts and the connection
 * are handed to the screens as MessageEvent / IsReadedEvent.
 */
object IMListener {

    private val msgListener = object : EMMessageListener {
        override fun onMessageReceived(messages: List<EMMessage>?) {
            LogUtil.show("收到消息：" + (messages?.size ?: 0), "环信")
            EventBusUtil.post(MessageEvent().apply { messageList = messages ?: ArrayList() })
        }

        override fun onCmdMessageReceived(messages: List<EMMessage>?) {
            // a command changes no message list; the conversation lists refresh
            EventBusUtil.post(MessageEvent())
        }

        override fun onMessageRead(messages: List<EMMessage>?) {
            EventBusUtil.post(IsReadedEvent().apply { messageList = messages ?: ArrayList() })
        }
    }

    private val connectionListener = object : EMConnectionListener {
        override fun onConnected() {
            EventBusUtil.post(MessageEvent())
        }
    }

    private val groupChangeListener = object : EMGroupChangeListener {}

    private val friendListener = object : EMContactListener {}

    fun getMsgListener(mContext: Context): EMMessageListener = msgListener

    fun getConnectionListener(mContext: Context): EMConnectionListener = connectionListener

    fun getGroupChangeListener(mContext: Context): EMGroupChangeListener = groupChangeListener

    fun getFriendListener(mContext: Context): EMContactListener = friendListener
}
