/*
 * Click handler for the tag-add item: it opens a text input dialog prefilled with the item's label
 * and, on a non-empty confirm, inserts a new tag into the shared list and rebuilds the activity's
 * tag layout.
 */
package torrevel.hzy.app.fabu

import android.view.View

import torrevel.hzy.app.R
import torrevel.hzy.app.common.InputContentDialogFragment

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

class BiaoqianAddClick(
    private val layout: BiaoqianSetLayout, private val info: KindInfoBean,
    private val activity: FabuLaowuXuqiuActivity, private val list: ArrayList<KindInfoBean>
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Rapid repeat taps return early, so one tap opens one dialog.
        if (AppUtil.isFastClick())
            return
        val mTag = activity.mContext.hashCode().toString() + ""
        val text = layout.findViewById<TextViewApp>(R.id.text_item_bq)
        val mDialog = InputContentDialogFragment.newInstance(mTag, "请输入标签名称", text.text.toString(), 50)
        mDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                // An empty confirm leaves the list and layout untouched.
                if (content.isNotEmpty()) {
                    val infoBean = KindInfoBean()
                    infoBean.name = content
                    // Inserting at size minus one keeps the last entry last; for example, with
                    // three entries the new tag lands at index 2.
                    list.add(list.size - 1, infoBean)
                    activity.initBiaoqianAutoLayout(list)
                }
            }
        }
        mDialog.show(activity.supportFragmentManager, InputContentDialogFragment::class.java.name)
    }
}
