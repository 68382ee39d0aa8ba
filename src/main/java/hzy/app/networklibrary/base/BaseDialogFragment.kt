/*
 * Gives dialogs a shared lifecycle. onCreateView inflates getLayoutId() without a title bar, and
 * onStart applies a transparent background plus the stored gravity and size, which default to full
 * width, content height and the bottom of the screen. Subclasses call initRootLayout() once the
 * view exists. Empty-state calls build an EmptyLayer lazily over getEmptyLayout(); tapping it
 * calls retry() unless it is loading. EventBusUtil registration lasts from onCreate to onDestroy.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.util.EventBusUtil

/**
 * Base of the dialogs: a full-width window at the bottom of the screen with the layout of
 * getLayoutId() as mView; the dialog calls initRootLayout() to build it once. The caller gets the
 * answer through mOnDismissListener.
 */
abstract class BaseDialogFragment : DialogFragment(), BaseView {

    /**
     * What the dialog reports: the confirm button in its forms, and its closing.
     */
    interface OnDismissListener {
        /**
         * Every callback has an empty default, so a listener overrides only the forms it needs;
         * this class itself calls only the no-argument onDismiss().
         */
        fun onConfirmClick() {}

        fun onConfirmClick(content: String) {}

        fun onConfirmClick(type: Int) {}

        fun onConfirmClick(type: Int, info: BaseDataBean) {}

        fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {}

        fun onDismiss() {}

        fun onDismiss(type: Int) {}
    }

    var mOnDismissListener: OnDismissListener? = null
        @JvmName("mOnDismissListenerValue") get
        @JvmName("mOnDismissListenerSet") set

    fun setMOnDismissListener(listener: OnDismissListener?) {
        mOnDismissListener = listener
    }

    private var activityRef: BaseActivity? = null
    private var rootView: View? = null
    private var isInitViewFlag = false
    private var isInitRootFlag = false
    private var dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    private var dialogGravity = Gravity.BOTTOM
    private var dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT
    private var emptyLayer: EmptyLayer? = null

    val mContext: BaseActivity
        /**
         * Prefers the reference from onAttach; otherwise the cast fails when the host is not a
         * BaseActivity or the fragment is detached.
         */
        @JvmName("mContextValue") get() = activityRef ?: activity as BaseActivity

    fun getMContext(): BaseActivity = mContext

    val mView: View
        @JvmName("mViewValue") get() = rootView!!

    fun getMView(): View = mView

    open fun getLayoutId(): Int = 0

    open fun getEmptyLayout(): View = mView

    open fun initView(mView: View) {}

    /** Keyboard shown or hidden, reported by KeyBoardUtil; height in px. */
    open fun showKeyBoard(isShow: Boolean, height: Int) {}

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        activityRef = context as? BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusUtil.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before the dialog gets its content, which DialogFragment sets after
        // onCreateView.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        rootView = inflater.inflate(getLayoutId(), container, false)
        isInitViewFlag = true
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // Applied on each start, so sizes set before the dialog existed take effect here.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(dialogGravity)
            setLayout(dialogWidth, dialogHeight)
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        mOnDismissListener?.onDismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting both flags lets initRootLayout build a recreated view again; the layer is
        // dropped because it belongs to the old view.
        isInitViewFlag = false
        isInitRootFlag = false
        emptyLayer = null
    }

    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }

    /** The window's height in px. */
    fun setDialogHeight(height: Int) {
        // Keeps the stored gravity but resets the width to fill; with no dialog yet, only the
        // stored values change and onStart applies them.
        dialogHeight = height
        dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    /**
     * The window's height, gravity, width (px, or -1 to fill the width), window animation and
     * offset (x, y in px from the gravity's edges); called after onStart.
     */
    fun setDialogHeight(height: Int, gravity: Int, width: Int, animStyle: Int, x: Int = 0, y: Int = 0) {
        // Height, gravity and width are stored for onStart; animStyle, x and y are not, so they
        // take effect only when the window already exists.
        dialogHeight = height
        dialogGravity = gravity
        dialogWidth = width
        dialog?.window?.run {
            setGravity(gravity)
            setLayout(width, height)
            setWindowAnimations(animStyle)
            // Assigning attributes back makes the window apply the new offset; for example,
            // gravity BOTTOM with y = 20 lifts the dialog 20 px off the bottom edge.
            attributes = attributes.also { it.x = x; it.y = y }
        }
    }

    /** Builds the dialog once its view exists: initView(mView). */
    fun initRootLayout() {
        // Returns until the view exists, and after the first build, so initView runs once per
        // created view.
        if (!isInitViewFlag || isInitRootFlag) return
        isInitRootFlag = true
        initView(mView)
    }

    fun isInitView(): Boolean = isInitViewFlag

    val isInitView: Boolean
        @JvmName("isInitViewValue") get() = isInitViewFlag

    fun isInitRoot(): Boolean = isInitRootFlag

    val isInitRoot: Boolean
        @JvmName("isInitRootValue") get() = isInitRootFlag

    fun isUserVisible(): Boolean = userVisibleHint

    val isUserVisible: Boolean
        @JvmName("isUserVisibleValue") get() = userVisibleHint

    private fun emptyLayer(): EmptyLayer =
        emptyLayer ?: EmptyLayer(getEmptyLayout()) { retry() }.also { emptyLayer = it }

    override fun showEmptyLoading() = emptyLayer().showLoading()

    override fun showEmptyNoDataView(text: String) = emptyLayer().showNoData(text)

    override fun showEmptyContentView() {
        // Does not create a layer, so when nothing was ever shown this does nothing.
        emptyLayer?.showContent()
    }

    override fun showEmptyNetErrorView(errorInfo: String?) = emptyLayer().showError(errorInfo)
}
