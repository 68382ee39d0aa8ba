/*
 * Shows a dialog with one edit field for plain text, integers, decimals or a password, set up from
 * the arguments bundle that newInstance builds and onCreate reads back. initView applies the input
 * filters and restores any saved text. After that, every edit posts an InputContentEvent with
 * eventType and the current text through EventBusUtil. Confirm enforces the must-content rule,
 * hides the keyboard, hands the text to mOnDismissListener and dismisses. A keyboard listener
 * dismisses the dialog when the keyboard hides, except for the first keyboard notice after
 * onPause, and onResume asks for the keyboard again after 100 ms.
 */
package torrevel.hzy.app.common

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import torrevel.hzy.app.R

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference

import kotlin.math.min

class InputContentDialogFragment : BaseDialogFragment() {

    /**
     * When true, confirming with empty text shows contentHint as a toast and leaves the dialog
     * open.
     */
    internal var isMustContent = false //是否不能为空
    private var isInputNumber = false //是否输入数字
    private var isInputFloat = false //是否输入小数
    private var isPwd = false //是否输入密码
    /**
     * Set in onPause and cleared by the next showKeyBoard call, so that one callback is skipped
     * whatever its isShow value.
     */
    private var isPause = false
    private var keyBoardUtil: KeyBoardUtil? = null
    /**
     * Governs touch-outside cancel, the back key and the tap on view_temp_comment together.
     */
    private var isCancel = true

    internal var contentHint = ""
    /**
     * Stays 60 only if arguments are missing; otherwise onCreate overwrites it, and newInstance
     * defaults it to 500.
     */
    private var maxLength = 60 //最大长度
    private var contentComment = ""
    private var eventType = ""
    private var titleStr = ""
    /**
     * isMin and isMax are passed unchanged to AppUtil.setFloatPriceEdit in the numeric modes only.
     */
    private var isMin: Double = -1.0
    private var isMax: Double = -1.0
    /**
     * Read in initView, so it must be set before the view is created to take effect.
     */
    var clearAlpha = true //是否去掉背景变暗

    /**
     * Builds the root layout only once, on the first visible call after isInitView is set.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
            initData()

        }
    }

    /**
     * Called by the KeyBoardUtil listener registered in addOnSoftKeyBoardVisibleListener; a hidden
     * keyboard closes the dialog.
     */
    override fun showKeyBoard(isShow: Boolean, height: Int) {
        LogUtil.show("showKeyBoard====isShow:$isShow=====height:$height", "location")
        if (isPause) {
            isPause = false//页面暂停时再拉起键盘不需要dismiss
            return
        }
        if (!isShow) {
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDestroy() {
        // Keeps the typed text in contentComment so initView can restore it if the view is built
        // again.
        contentComment = mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString()
        keyBoardUtil?.removeListener()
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
        val rootLayout = mView.findViewById<LinearLayout>(R.id.root_layout)
        addOnSoftKeyBoardVisibleListener(rootLayout)
        dialog.setCanceledOnTouchOutside(isCancel)
        if (clearAlpha) dialog.window?.setDimAmount(0f)
        // Returning true consumes the back key, so back closes the dialog only when isCancel is
        // true.
        dialog.setOnKeyListener { dialogInterface, i, keyEvent ->
            i == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // Returns false so the touch still reaches other handlers after the dismiss.
        mView.findViewById<View>(R.id.view_temp_comment).setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            false
        }

        //初始化标题
        mView.findViewById<TextViewApp>(R.id.title_text).text =
            if (titleStr.isEmpty()) contentHint else titleStr

        //限制输入字符
        val msgEditText = mView.findViewById<MsgEditText>(R.id.comment_edit)
        msgEditText.hint = contentHint
        // Both numeric branches cap length at min(maxLength, 11), e.g. 500 gives 11 and 8 gives 8;
        // the integer branch differs only by the trailing true.
        if (isInputNumber) {
            if (isInputFloat) {
                AppUtil.setFloatPriceEdit(
                    mContext, mView.findViewById(R.id.comment_edit),
                    isMin,
                    isMax,
                    3,
                    min(maxLength, 11)
                )
            } else {
                AppUtil.setFloatPriceEdit(
                    mContext, mView.findViewById(R.id.comment_edit),
                    isMin,
                    isMax,
                    3,
                    min(maxLength, 11),
                    true
                )
            }
        } else if (isPwd) {
            // Replaces all filters with the password filter and a fixed 20-character limit,
            // ignoring maxLength.
            mView.findViewById<MsgEditText>(R.id.comment_edit).filters =
                arrayOf(AppUtil.inputFilterPwd, InputFilter.LengthFilter(20))
        } else {
            AppUtil.setLengthInputFilter(mView.findViewById(R.id.comment_edit), maxLength)
        }


        // The text comes from the "content" argument, or from the value saved in onDestroy.
        if (contentComment.isNotEmpty()) {
            mView.findViewById<MsgEditText>(R.id.comment_edit).setText(contentComment)
            //将输入光标移动到末尾
            mView.findViewById<MsgEditText>(R.id.comment_edit)
                .setSelection(contentComment.length)
        }


        // Added after setText, so restoring the prefilled text posts no event.
        mView.findViewById<MsgEditText>(R.id.comment_edit).addTextChangedListener(
            MyTextWatcher(this)
        )

        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick) return@setOnClickListener
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick) return@setOnClickListener
            // Confirm reads the field at click time, so it sees the latest edit.
            val content = mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString()
            if (isMustContent && TextUtils.isEmpty(content)) {
                mContext.showToast(contentHint)
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext as Activity?)
            mOnDismissListener?.onConfirmClick(content)
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, e.g. a 1920 px display gives a 640 px dialog.
        setDialogHeight(AppUtil.getDisplayH() / 3)
    }

    override fun onPause() {
        super.onPause()
        // Skips pause handling until the root layout exists, so a pause before setup leaves
        // isPause false.
        if (!isInitRoot) return
        LogUtil.show("onPause====", "location")
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
        LogUtil.show("onResume====", "location")
        // The keyboard request is posted on comment_layout_real and runs 100 ms later, not during
        // onResume.
        mView.findViewById<LinearLayout>(R.id.comment_layout_real).postDelayed({
            EditTextUtil.showSoft(mContext, mView.findViewById(R.id.comment_edit))
        }, 100)
    }

    override fun retry() {
        super.retry()
    }

    /**
     * Creates KeyBoardUtil once and registers this fragment as its callback; onDestroy removes the
     * listener.
     */
    fun addOnSoftKeyBoardVisibleListener(view: View) {
        if (keyBoardUtil == null)
            keyBoardUtil = KeyBoardUtil()
        keyBoardUtil?.addOnSoftKeyBoardVisibleListener(mContext, view, this)
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_input_content
    }


    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Keys must match those in newInstance; "content" fills contentComment. Without arguments, the
     * field defaults stay.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            isCancel = args.getBoolean("isCancel")
            isInputNumber = args.getBoolean("isInputNumber")
            isInputFloat = args.getBoolean("isInputFloat")
            isMustContent = args.getBoolean("isMustContent")
            isPwd = args.getBoolean("isPwd")
            eventType = args.getString("eventType")
            titleStr = args.getString("titleStr")
            contentComment = args.getString("content")
            contentHint = args.getString("contentHint")
            maxLength = args.getInt("maxLength")
            isMax = args.getDouble("isMax")
            isMin = args.getDouble("isMin")
        }

    }

    /**
     * Carries the eventType passed to newInstance, so subscribers can tell which dialog posted the
     * text.
     */
    class InputContentEvent {
        var eventType = ""
        var content = ""
    }

    /**
     * Stays attached to the edit field, so each edit after initView produces one event.
     */
    private class MyTextWatcher(frag: InputContentDialogFragment) : TextWatcher {
        //弱引用持有对象，这样frag在finish的时候不会被阻止回收
        private val weakReference: WeakReference<InputContentDialogFragment> =
            WeakReference(frag)

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        /**
         * Reads the text from the fragment's view, not from s. If the fragment was already
         * collected, nothing is posted.
         */
        override fun afterTextChanged(s: Editable?) {
            val frag = weakReference.get()
            if (frag != null) {
                val inputContentEvent = InputContentEvent()
                inputContentEvent.eventType = frag.eventType
                inputContentEvent.content =
                    frag.mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString()
                EventBusUtil.post(inputContentEvent)
            }
        }
    }

    companion object {

        /**
         * Packs every option into the arguments bundle. The defaults here, such as maxLength 500,
         * replace the field initialisers once onCreate runs.
         */
        fun newInstance(
            eventType: String,
            contentHint: String,
            content: String,
            maxLength: Int = 500,
            isInputNumber: Boolean = false,
            isInputFloat: Boolean = false,
            isPwd: Boolean = false,
            isCancel: Boolean = true,
            isMin: Double = -1.0,
            isMax: Double = -1.0,
            titleStr: String = "",
            isMustContent: Boolean = false
        ): InputContentDialogFragment {
            val inputContentDialogFragment = InputContentDialogFragment()
            val args = Bundle()
            args.putString("eventType", eventType)
            args.putString("contentHint", contentHint)
            args.putString("titleStr", titleStr)
            args.putString("content", content)
            args.putInt("maxLength", maxLength)
            args.putDouble("isMin", isMin)
            args.putDouble("isMax", isMax)
            args.putBoolean("isPwd", isPwd)
            args.putBoolean("isInputNumber", isInputNumber)
            args.putBoolean("isInputFloat", isInputFloat)
            args.putBoolean("isMustContent", isMustContent)
            args.putBoolean("isCancel", isCancel)
            inputContentDialogFragment.arguments = args
            return inputContentDialogFragment
        }
    }
}
