/*
 * Implements the dialog fragment dismiss listener by handling its confirm click, which receives a
 * type code and a data bean.
 */
package torrevel.hzy.app.mine

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * 用户信息对话框dismiss监听
 */
class UserInfoDismissListener : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(type: Int, info: BaseDataBean) {
        val infoG = info is DataInfoBean
    }
}
