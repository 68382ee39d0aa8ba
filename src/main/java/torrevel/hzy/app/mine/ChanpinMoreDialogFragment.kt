/*
 * Builds the edit/delete popup in steps. newInstance puts x and y into the arguments, onCreate
 * reads them back into fields, onCreateView builds the root through initRootLayout, and initView
 * wires the taps. Positioning happens in onStart, after the views exist, so the root layout can be
 * measured before the dialog is sized and placed at the stored offsets.
 */
package torrevel.hzy.app.mine

import android.os.Bundle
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
 * 产品更多操作：编辑、删除
 * A small menu shown at x, y (px from the top-left, below the status bar); a tap hands its type to
 * the listener (1 edit, 2 delete) and closes the menu. CircleMoreDialogFragment is the same menu
 * beside a post of my list.
 */
open class ChanpinMoreDialogFragment : BaseDialogFragment() {
    private var x: Int = 0
    private var y: Int = 0

    companion object {
        fun newInstance(x: Int, y: Int): ChanpinMoreDialogFragment {
            val fragment = ChanpinMoreDialogFragment()
            val bundle = Bundle()
            bundle.putInt("x", x)
            bundle.putInt("y", y)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, x and y stay 0 and the menu sits at offset 0, 0.
        arguments?.run {
            x = getInt("x")
            y = getInt("y")
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_chanpin_more
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // A tap outside closes the menu without calling the listener.
        dialog.setCanceledOnTouchOutside(true)
        mView.findViewById<TextViewApp>(R.id.bianji_text_chanpin).setOnClickListener {
            // The listener is called before dismiss(); with no listener set, a tap only closes the
            // menu.
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(1)//编辑
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.delete_text_chanpin).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(2)//删除
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Measure spec 0 is UNSPECIFIED, so measuredHeight is the content's own height, which
        // becomes the dialog height; gravity TOP|START makes x and y offsets from the top-left.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight,
                Gravity.TOP or Gravity.START, AppUtil.dp2px(100f), android.R.style.Animation_Dialog, x, y)
    }
}
