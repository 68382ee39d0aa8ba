/*
 * A full-height dialog for writing a comment or a reply: the title reads 回复 when replyId is
 * non-zero and 评论 otherwise, and the box starts from the draft and hint passed to newInstance.
 * Arguments are read in onCreate and the view is wired in initView. onStart sizes the window and
 * can remove its dimming, and every onResume raises the soft keyboard. isSend ties the send
 * handler to onDestroyView, so a text that was sent is not reported a second time as an unsent
 * draft when the view goes away.
 */
package torrevel.hzy.app.video.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import torrevel.hzy.app.R

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp

/**
 * 写评论/回复的输入框
 * Sending hands the text to mOnDismissListener.onConfirmClick(objectId, replyId, content, ateId,
 * objectType), which posts it; an empty text is refused. Closing reports what the box holds through
 * onConfirmClick(content), so the caller keeps it as a draft for the next opening.
 */
class PinglunDialogFragment : BaseDialogFragment() {

    private var objectType = 0
    private var objectId = 0
    private var replyId = 0
    private var content = ""
    private var contentHint = ""
    /**
     * Also true when the key is missing, which matches newInstance's default.
     */
    private var isClearAlpha = true
    /**
     * Becomes true only after a send passes the empty check; onDestroyView reads it.
     */
    private var isSend = false

    override fun getLayoutId(): Int = R.layout.common_fragment_input_content

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            objectType = getInt("objectType")
            objectId = getInt("objectId")
            replyId = getInt("replyId")
            content = getString("content") ?: ""
            contentHint = getString("contentHint") ?: ""
            isClearAlpha = getBoolean("isClearAlpha", true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val editText = mView.findViewById<MsgEditText>(R.id.comment_edit)
        mView.findViewById<TextViewApp>(R.id.title_text).text = if (replyId != 0) "回复" else "评论"
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = "发送"
        editText.hint = contentHint
        AppUtil.setLengthInputFilter(editText, 500)
        editText.setText(content)
        // Puts the caret after the restored draft, so typing continues it instead of starting at
        // the front.
        editText.setSelection(editText.text.length)
        // The first down touch on view_temp_comment closes the dialog. Returning false does not
        // consume the touch.
        mView.findViewById<View>(R.id.view_temp_comment).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) dismiss()
            false
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener { dismiss() }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val text = editText.text.toString()
            // Text that is only whitespace counts as empty and gets a toast, but a valid text is
            // sent untrimmed, with its surrounding spaces.
            if (text.trim().isEmpty()) {
                mContext.showToast("请输入评论内容")
                return@setOnClickListener
            }
            // The keyboard is hidden before the callbacks and the dismiss run.
            AppUtil.hideInput(mContext)
            // The sent text stays the draft until the caller clears it on success.
            mOnDismissListener?.onConfirmClick(text)
            // Set before dismiss, so when the view is later destroyed the text already sent is not
            // reported again as a draft.
            isSend = true
            // objectId, replyId and objectType come straight from the arguments. The mention id
            // string is taken from the edit box at send time.
            mOnDismissListener?.onConfirmClick(objectId, replyId, text, editText.getUserIdString(), objectType)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // MATCH_PARENT makes the dialog take the full screen height; it is set in onStart, once
        // the window exists.
        setDialogHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        // 弹起键盘时背景是否透明
        if (isClearAlpha) dialog?.window?.setDimAmount(0f)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this dialog brings the keyboard up again.
        EditTextUtil.showSoft(mContext, mView.findViewById(R.id.comment_edit))
    }

    override fun onDestroyView() {
        // The box is read before super tears the view down. Any close other than a send, such as
        // cancel or a touch on view_temp_comment, reports the current text, empty or not.
        if (!isSend) mOnDismissListener?.onConfirmClick(mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString())
        super.onDestroyView()
    }

    companion object {
        /**
         * isClearAlpha defaults to true, so callers that leave it out get a window without
         * dimming.
         */
        fun newInstance(objectType: Int, objectId: Int, replyId: Int, content: String, contentHint: String,
                        isClearAlpha: Boolean = true): PinglunDialogFragment {
            val fragment = PinglunDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectType", objectType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("replyId", replyId)
            bundle.putString("content", content)
            bundle.putString("contentHint", contentHint)
            bundle.putBoolean("isClearAlpha", isClearAlpha)
            fragment.arguments = bundle
            return fragment
        }
    }
}
