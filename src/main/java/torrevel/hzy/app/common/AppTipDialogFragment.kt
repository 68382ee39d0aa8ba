/*
 * Shows a centred confirm dialog whose texts, colours and cancelability all come from the Bundle
 * that newInstance fills. initView reads that Bundle, hides the title when it is empty, and wires
 * the two buttons. Cancel only dismisses; confirm calls mOnDismissListener.onConfirmClick() first.
 * onStart sizes the window to four fifths of the display width.
 */
package torrevel.hzy.app.common

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import torrevel.hzy.app.R

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

/**
 * The confirm dialog: an optional title, the content and two buttons. Confirm calls
 * mOnDismissListener.onConfirmClick() and closes; cancel only closes (onDismiss reports it).
 * isRightRed paints the confirm button red.
 */
class AppTipDialogFragment : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_app_tip
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun initView(mView: View) {
        // With no Bundle at all, every getBoolean and getInt below falls back to the default
        // written beside it.
        val args = arguments ?: Bundle()
        isCancelable = args.getBoolean("isCancelable", true)
        val title = args.getString("title") ?: ""
        mView.findViewById<TextViewApp>(R.id.title_text).apply {
            text = title
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        }
        mView.findViewById<TextViewApp>(R.id.content_text).apply {
            text = args.getString("content")
            // contentRes is a colour resource id, resolved to a colour through ContextCompat.
            setTextColor(ContextCompat.getColor(mContext, args.getInt("contentRes", R.color.gray_3)))
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).apply {
            text = args.getString("cancelStr")
            setTextColor(ContextCompat.getColor(mContext, args.getInt("cancelColorRes", R.color.gray_6)))
            setOnClickListener {
                // A tap that AppUtil.isFastClick reports as too quick is ignored.
                if (AppUtil.isFastClick()) return@setOnClickListener
                dismiss()
            }
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).apply {
            text = args.getString("confirmStr")
            // isRightRed decides both the background and the default text colour: red with white
            // text, or white with the main colour. A confirmColorRes in the Bundle overrides only
            // the text colour.
            val isRightRed = args.getBoolean("isRightRed", true)
            setBackgroundColor(ContextCompat.getColor(mContext, if (isRightRed) R.color.red_f0 else R.color.white))
            setTextColor(ContextCompat.getColor(mContext,
                args.getInt("confirmColorRes", if (isRightRed) R.color.white else R.color.main_color)))
            setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // The listener runs before dismiss. With no listener set, the button just closes
                // the dialog.
                mOnDismissListener?.onConfirmClick()
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setGravity(Gravity.CENTER)
            // A 1080 px wide display gives an 864 px wide dialog; the height wraps the content.
            setLayout(AppUtil.getDisplayW() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {
        /**
         * contentRes, confirmColorRes and cancelColorRes are colour resources; a confirm colour of
         * 0 is white on the red button and the main colour otherwise.
         */
        fun newInstance(
            content: String,
            title: String = "",
            contentRes: Int = R.color.gray_3,
            isCancelable: Boolean = true,
            isRightRed: Boolean = true,
            confirmStr: String = "确定",
            cancelStr: String = "取消",
            confirmColorRes: Int = 0,
            cancelColorRes: Int = R.color.gray_6
        ): AppTipDialogFragment {
            val fragment = AppTipDialogFragment()
            val args = Bundle()
            args.putString("content", content)
            args.putString("title", title)
            args.putInt("contentRes", contentRes)
            args.putBoolean("isCancelable", isCancelable)
            args.putBoolean("isRightRed", isRightRed)
            args.putString("confirmStr", confirmStr)
            args.putString("cancelStr", cancelStr)
            // Leaving 0 out of the Bundle makes initView's getInt fall back to the default chosen
            // by isRightRed, white or the main colour.
            if (confirmColorRes != 0) {
                args.putInt("confirmColorRes", confirmColorRes)
            }
            args.putInt("cancelColorRes", cancelColorRes)
            fragment.arguments = args
            return fragment
        }
    }
}
