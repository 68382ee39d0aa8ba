/*
 * Receives a category list from KindData. When built with isClick set, it opens a
 * FuwuKindDialogFragment over that list and lets FuwuKindDismissListener handle the confirmation.
 */
package torrevel.hzy.app.mine

import torrevel.hzy.app.fabu.KindData

import hzy.app.networklibrary.basbean.KindInfoBean

import java.util.ArrayList

class FuwuKindListener(val fragment: UploadInfoFragment, private val isClick: Boolean) :
    KindData.KindListListener {
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        // With isClick false, the delivered list is ignored.
        if (isClick) {
            val dialog = FuwuKindDialogFragment.newInstance(list, true)
            // The dismiss listener gets this same list and reads the isSelectBase flags from it on
            // confirm.
            dialog.mOnDismissListener = FuwuKindDismissListener(this, list)
            dialog.show(fragment.mContext.supportFragmentManager, FuwuKindDialogFragment::class.java.name)
        }
    }

}
