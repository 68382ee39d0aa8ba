/*
 * On confirmation of the WeChat-exchange dialog, calls the activity's requestUserInfoMine with
 * true, reaching the activity through the click listener that created it.
 */
package torrevel.hzy.app.chat

import hzy.app.networklibrary.base.BaseDialogFragment

internal class WechatExchangeDialogListener(private val listener: WechatExchangeClickListener): BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        // 确认交换微信后，请求自己的用户信息
        listener.activity.requestUserInfoMine(true)
    }
}
