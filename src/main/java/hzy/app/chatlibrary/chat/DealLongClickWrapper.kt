package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import hzy.app.networklibrary.base.BaseActivity

/**
 * The long-pressed message and where it is shown, for DealLongClickDismissListener to act on the
 * item picked in its menu.
 */
class DealLongClickWrapper(
        val mContext: BaseActivity,
        val conversationId: String,
        val info: MessageBean,
        val list: ArrayList<MessageBean>,
        val holder: RecyclerView.ViewHolder,
        val chatRecyclerData: ChatRecyclerData
)
