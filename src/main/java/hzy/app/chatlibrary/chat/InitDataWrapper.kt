package hzy.app.chatlibrary.chat

import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.base.BaseActivity

/**
 * What the click listeners of the chat rows need from ChatRecyclerData.initData: the screen, the
 * shown messages, the listener that takes the clicks, and the voice player.
 */
class InitDataWrapper(
        val mContext: BaseActivity,
        val chatRecyclerData: ChatRecyclerData,
        val list: ArrayList<MessageBean>,
        val listener: ChatRecyclerData.ChatDataListener,
        val mediaManager: MediaManager?
)
