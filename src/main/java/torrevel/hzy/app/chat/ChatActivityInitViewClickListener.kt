/*
 * Opens a confirmation tip dialog before the resume is sent. Confirming it reaches the activity's
 * requestJianliInfo through ChatActivityInitViewDismissListener.
 */
package torrevel.hzy.app.chat

import android.view.View
import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import hzy.app.networklibrary.util.AppUtil

/**
 * Asks for confirmation before sending the resume.
 */
internal class ChatActivityInitViewClickListener(val activity: ChatActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Repeated rapid taps are dropped, so only one dialog opens.
        if (AppUtil.isFastClick()) return
        AppTipDialogFragment.newInstance("确认发送简历吗？", "温馨提示", R.color.black)
            .apply {
                mOnDismissListener = ChatActivityInitViewDismissListener(this@ChatActivityInitViewClickListener)
            }.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
