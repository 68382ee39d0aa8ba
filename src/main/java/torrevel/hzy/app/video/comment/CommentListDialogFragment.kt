/*
 * Shows the comment list for one object in a dialog, with a close control and the list itself
 * hosted as a child CommentListFragment. newInstance packs objectId, eventType and isRenwu into
 * the arguments, onCreate reads them back into the fields, and initView hands them to
 * CommentListFragment.newInstance together with two fixed flags. The dialog's height is set in
 * onStart, once the base dialog can size its window.
 */
package torrevel.hzy.app.video.comment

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
 * 评论列表弹窗：底部弹出的 CommentListFragment，带写评论入口。
 */
class CommentListDialogFragment : BaseDialogFragment() {

    /**
     * These defaults (0, empty text, false) hold only when the fragment is built without
     * arguments; newInstance always sets all three keys.
     */
    private var objectId = 0
    private var eventType = ""
    private var isRenwu = false

    override fun getLayoutId(): Int = R.layout.comment_fragment_dialog_comment_list

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            objectId = getInt("objectId")
            eventType = getString("eventType") ?: ""
            isRenwu = getBoolean("isRenwu")
        }
    }

    /**
     * The view the base returns is not used; mView, which initRootLayout builds on, is what the
     * dialog shows.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextViewApp>(R.id.close_text_comment).setOnClickListener { dismiss() }
        // The list is added only while its container is empty, so child fragments restored after
        // recreation are not joined by a second CommentListFragment stacked on top.
        if (childFragmentManager.findFragmentById(R.id.comment_list_layout) == null) {
            childFragmentManager.beginTransaction()
                    .add(R.id.comment_list_layout, CommentListFragment.newInstance(eventType, objectId, true, false, isRenwu))
                    .commit()
        }
    }

    override fun onStart() {
        super.onStart()
        // For example, a display height of 1920 gives 1920 * 2 / 3 = 1280; multiplying before
        // dividing keeps the integer result as close as possible.
        setDialogHeight(AppUtil.getDisplayH() * 2 / 3)
    }

    companion object {
        /**
         * The argument keys written here must match the ones onCreate reads; a key that is missing
         * falls back to the field defaults.
         */
        fun newInstance(objectId: Int, eventType: String, isRenwu: Boolean): CommentListDialogFragment {
            val fragment = CommentListDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putString("eventType", eventType)
            bundle.putBoolean("isRenwu", isRenwu)
            fragment.arguments = bundle
            return fragment
        }
    }
}
