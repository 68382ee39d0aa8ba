/*
 * Shows a centered tip dialog whose dismissal rules come from one isCancel flag, which newInstance
 * puts in the arguments bundle and onCreate reads back. initView applies that flag to outside
 * touches and to the back key. The confirm button notifies mOnDismissListener before dismissing,
 * while the close icon only dismisses. onStart sizes the window to the measured height of
 * root_layout each time the dialog starts.
 */
package torrevel.hzy.app.fabu

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import torrevel.hzy.app.R

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil

import kotlinx.android.synthetic.main.fabu_fragment_dialog_vip_tip.view.*

class VipTipDialogFragment : BaseDialogFragment() {

    // Defaults to true, so a fragment created without arguments can be cancelled by an outside
    // touch or the back key.
    private var isCancel: Boolean = true

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    private fun initData() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    companion object {
        fun newInstance(isCancel: Boolean = true) =
            VipTipDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isCancel", isCancel)
                }
            }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog.setCanceledOnTouchOutside(isCancel)

        //点击返回键
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            // Returning true consumes the key, so when isCancel is false the back key is swallowed
            // and the dialog stays open; other keys, and back when cancelable, fall through to
            // default handling.
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean =
                KeyEvent.KEYCODE_BACK == i && !isCancel

        })

        mView.confirm_text.setOnClickListener {
            // Ignores a repeat tap that AppUtil judges too fast, so the confirm callback does not
            // fire twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.let { listener ->
                listener.onConfirmClick()
            }
            dismiss()
        }

        mView.close_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        // A spec of 0 is read by MeasureSpec as unspecified, so measuredHeight is the layout's
        // natural content height, which then becomes the window height.
        mView.root_layout.measure(0, 0)
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }


    override fun retry() {
        super.retry()
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }


    override fun getLayoutId(): Int {
        return R.layout.fabu_fragment_dialog_vip_tip
    }
}
