/*
 * On confirmation of the phone-exchange dialog, calls the activity's requestUserInfoMine with
 * false, reaching the activity through the click listener that created it.
 */
package torrevel.hzy.app.chat

import hzy.app.networklibrary.base.BaseDialogFragment

internal class PhoneExchangeDialogListener(private val listener: PhoneExchangeClickListener): BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        // 确认交换电话后，请求自己的用户信息
        listener.activity.requestUserInfoMine(false)
    }
}
