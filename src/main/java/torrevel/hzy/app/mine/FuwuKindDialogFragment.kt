/*
 * Shows a category picker whose state lives in the caller's KindInfoBean list, which newInstance
 * passes by reference; only isMultiSelect goes through the arguments. initView builds a header and
 * a chip row for each parent. Each chip's click writes isSelectBase on its bean and mirrors it in
 * isSelected. Confirm notifies the listener, while cancel only closes the dialog.
 */
package torrevel.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import torrevel.hzy.app.R

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.mine_dialog_fuwu_kind.view.*

import java.util.ArrayList

/**
 * 服务分类选择: each parent category with its sub-categories as chips. A tap toggles a chip's
 * isSelectBase on the caller's own beans (with isMultiSelect false it also clears the others);
 * confirm reports onConfirmClick() and the caller reads the selection from its list.
 */
class FuwuKindDialogFragment : BaseDialogFragment() {

    /**
     * Same list object the caller passed in, so every toggle is visible to the caller at once.
     */
    private var list = ArrayList<KindInfoBean>()
    private var isMultiSelect = true

    companion object {
        fun newInstance(list: ArrayList<KindInfoBean>, isMultiSelect: Boolean): FuwuKindDialogFragment {
            val fragment = FuwuKindDialogFragment()
            fragment.list = list
            fragment.arguments = Bundle().apply { putBoolean("isMultiSelect", isMultiSelect) }
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_dialog_fuwu_kind
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A missing key or missing arguments both give true.
        isMultiSelect = arguments?.getBoolean("isMultiSelect", true) ?: true
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // Toggles made before cancel are already written to the beans and stay.
        mView.cancel_text.setOnClickListener { dismiss() }
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
        // Holds every chip from all parents, so single-select mode can clear the views along with
        // the beans.
        val chips = ArrayList<TextViewApp>()
        list.forEach { parent ->
            mView.kind_layout.addView(TextViewApp(mContext).apply {
                text = parent.name
                textSize = 14f
                setTextColor(resources.getColor(R.color.gray_3))
                // 12 dp above and 6 dp below each parent header, converted to px.
                setPadding(0, AppUtil.dp2px(12f), 0, AppUtil.dp2px(6f))
            })
            val line = AutoLineLayout(mContext)
            parent.items.forEach { child ->
                val chip = TextViewApp(mContext).apply {
                    text = child.name
                    textSize = 13f
                    setTextColor(resources.getColorStateList(R.color.views_chip_text_selector))
                    setBackgroundResource(R.drawable.views_chip_bg_selector)
                    setPadding(AppUtil.dp2px(10f), AppUtil.dp2px(5f), AppUtil.dp2px(10f), AppUtil.dp2px(5f))
                    isSelected = child.isSelectBase
                }
                chip.setOnClickListener {
                    // Read before the clearing below. In single-select, tapping the selected chip
                    // A gives newSelected false, everything is cleared, and A stays off; tapping B
                    // gives true, so only B ends up selected.
                    val newSelected = !chip.isSelected
                    if (!isMultiSelect) {
                        list.forEach { p -> p.items.forEach { it.isSelectBase = false } }
                        chips.forEach { it.isSelected = false }
                    }
                    child.isSelectBase = newSelected
                    chip.isSelected = child.isSelectBase
                }
                chips.add(chip)
                // Plain wrap-content params with zero margins.
                line.addView(chip, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            mView.kind_layout.addView(line)
        }
    }
}
