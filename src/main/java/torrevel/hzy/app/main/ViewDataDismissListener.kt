package torrevel.hzy.app.main

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * Dialog dismiss listener whose confirm callback receives a type code and data, and narrows the
 * data to DataInfoBean.
 */
internal class ViewDataDismissListener : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(type: Int, info: BaseDataBean) {
        if (info is DataInfoBean) {
        }
    }

}
