/*
 * Runs when the category dialog is confirmed. It clears the fragment's service category ids and
 * rebuilds the fuwu_fenlei_text row from the selection. A top-level KindInfoBean counts as
 * selected when any of its items has isSelectBase set.
 */
package torrevel.hzy.app.mine

import torrevel.hzy.app.R

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.LayoutTextWithContent

import java.util.ArrayList

class FuwuKindDismissListener(
    private val listener: FuwuKindListener,
    private val list: ArrayList<KindInfoBean>
) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        listener.fragment.serviceParentCategoryId = ""
        listener.fragment.serviceCategoryId = ""
        var select = ""
        list.forEach { bean ->
            var isAdd = false
            var listSelectBase = false
            bean.items.forEach {
                if (it.isSelectBase) {
                    listSelectBase = true

                }
            }
            if (listSelectBase) {
                // Only the first selected bean starts the string without a comma. For example,
                // selecting A and C gives "A,C". A null name adds an empty segment.
                if (select.isEmpty()) {
                    isAdd = true
                }
                if (isAdd) {
                    select = bean.name ?: ""

                } else {
                    select = select + ',' + (bean.name ?: "")
                }
            }
        }
        // mView is asserted non-null, so the fragment's view must still exist here. With no
        // selection the row gets an empty string.
        listener.fragment.mView!!.findViewById<LayoutTextWithContent>(R.id.fuwu_fenlei_text).setContentStr(select)
    }
}
