/*
 * Shows a confirmation dialog about exchanging WeChat with the other party on each click not
 * rejected by AppUtil.isFastClick. Confirming hands control to WechatExchangeDialogListener.
 */
package torrevel.hzy.app.chat

import android.view.View
import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import hzy.app.networklibrary.util.AppUtil

internal class WechatExchangeClickListener(val activity: ChatActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            // 防止快速重复点击
            return
        }

        val appTipDialogFragment: AppTipDialogFragment? =
            AppTipDialogFragment.newInstance("确认与对方交换微信吗？", "温馨提示", R.color.black)
        // newInstance returns a nullable fragment, so when it is null no dialog is shown and
        // nothing further happens.
        appTipDialogFragment?.let {
            it.mOnDismissListener = WechatExchangeDialogListener(this)
            it.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }
}
