/*
 * Dialog dismiss listener whose confirm action starts UploadInfoActivity, from the activity passed
 * in, with a fixed title.
 */
package torrevel.hzy.app.fabu

import torrevel.hzy.app.mine.UploadInfoActivity

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment

class AppTipDismissListener(private val mContext: BaseActivity) :
    BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        //  个人认证
        UploadInfoActivity.newInstance(mContext, 2, 4, "个人身份认证")
    }
}
