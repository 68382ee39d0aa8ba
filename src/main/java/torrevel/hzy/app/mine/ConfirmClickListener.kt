/*
 * Handles the confirm button by using the button's own label as the review state. A submit label
 * uploads at once. An approved label first shows a confirmation dialog, unless the fragment's
 * isConfirmUpdate flag is already set. Any other label only shows a toast.
 */
package torrevel.hzy.app.mine

import android.view.View

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp

class ConfirmClickListener(private val rootView: View, private val fragment: UploadInfoFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        // Only a new submission or an already approved profile may be uploaded; approved ones ask first
        if (rootView.findViewById<TextViewApp>(R.id.confirm_text).text.toString() == "提交审核" || rootView.findViewById<TextViewApp>(R.id.confirm_text).text.toString() == "审核已通过") {
            // isConfirmUpdate lives on the fragment, so one confirmation covers every later click
            // for as long as that fragment instance exists.
            if (rootView.findViewById<TextViewApp>(R.id.confirm_text).text.toString() == "审核已通过" && !fragment.isConfirmUpdate) {
                val dialog = AppTipDialogFragment.newInstance("审核已通过，确定修改相关信息吗？")
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        // Set before uploading so that later clicks on an approved profile skip
                        // the dialog.
                        fragment.isConfirmUpdate = true
                        fragment.uploadInfo()
                    }

                }
                dialog.show(fragment.childFragmentManager, AppTipDialogFragment::class.java.name)
            } else {
                // Reached for the submit label, or for the approved label once the change has been
                // confirmed.
                fragment.uploadInfo()
            }

        } else {
            // Echoes the current label in the toast, followed by a fixed suffix.
            fragment.mContext.showToast("${rootView.findViewById<TextViewApp>(R.id.confirm_text).text},不可修改")
        }
    }

}
