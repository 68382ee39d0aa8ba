/*
 * Passes the dialog's confirm action on to the activity's requestJianliInfo.
 */
package torrevel.hzy.app.chat

import hzy.app.networklibrary.base.BaseDialogFragment

internal class ChatActivityInitViewDismissListener(private val clickListener: ChatActivityInitViewClickListener) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        clickListener.activity.requestJianliInfo()
    }
}
