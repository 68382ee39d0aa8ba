/*
 * Dialog dismiss listener whose confirm callback checks whether the returned info is a
 * DataInfoBean.
 */
package torrevel.hzy.app.main

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

class ShareDismissListener: BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(type: Int, info: BaseDataBean) {
        if (info is DataInfoBean){
        }
    }

}
