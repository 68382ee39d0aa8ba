/*
 * Shows a pay-amount dialog with two options, type 1 and type 0, and selects type 1 first.
 * selectType keeps payType and the two selected states in step. Confirm passes payType to
 * mOnDismissListener.onConfirmClick before dismissing.
 */
package torrevel.hzy.app.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import torrevel.hzy.app.R

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

/**
 * Shows the amount to pay and lets the user choose WeChat (type 1, chosen first) or Alipay
 * (type 0); confirm hands the type to mOnDismissListener.onConfirmClick(type) and closes.
 */
class ZhifuDialogFragment : BaseDialogFragment() {

    /**
     * Stays 1 if the user taps neither option.
     */
    private var payType = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_zhifu
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun initView(mView: View) {
        // The amount is formatted into the views_zhifu_money string; with no arguments it reads
        // 0.0.
        mView.findViewById<TextViewApp>(R.id.money_text).text =
            getString(R.string.views_zhifu_money, arguments?.getDouble("payMoney") ?: 0.0)
        selectType(payType)
        mView.findViewById<TextViewApp>(R.id.weixin_zhifu).setOnClickListener { selectType(1) }
        mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).setOnClickListener { selectType(0) }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // A tap that AppUtil.isFastClick reports as too quick is ignored, so a double tap
            // doesn't confirm twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(payType)
            dismiss()
        }
    }

    /**
     * Sets both options at once, so exactly one is selected. Tapping the already selected option
     * changes nothing.
     */
    private fun selectType(type: Int) {
        payType = type
        mView.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = type == 1
        mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = type == 0
    }

    companion object {
        fun newInstance(payMoney: Double): ZhifuDialogFragment {
            val fragment = ZhifuDialogFragment()
            val args = Bundle()
            args.putDouble("payMoney", payMoney)
            fragment.arguments = args
            return fragment
        }
    }
}
