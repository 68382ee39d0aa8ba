package hzy.app.networklibrary.base

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.PersonInfoBean

/**
 * A screen (activity, fragment or dialog) that requests data: the loading, no-data, error and
 * content states of its empty layout, retry, and the answers of the shared requests.
 */
interface BaseView {

    fun retry() {}

    fun showEmptyLoading() {}

    fun showEmptyNoDataView(text: String = "") {}

    fun showEmptyContentView() {}

    fun showEmptyNetErrorView(errorInfo: String? = "") {}

    /** Answer of requestUserInfo: the profile, or null and the error. */
    fun getUserInfo(t: BaseResponse<PersonInfoBean>?, errorInfo: String?) {}

    /** Answer of requestSimpleNotifyList: the notice list, or null and the error. */
    fun getSimpleNotifyList(t: BaseResponse<Any>?, errorInfo: String?) {}
}

/**
 * The loading / no-data / error layer over a screen's empty layout (getEmptyLayout()). A plain
 * container gets the layer as its top child and its other children hidden while the layer shows;
 * any other view is wrapped in a frame that holds it and the layer.
 */
internal class EmptyLayer(private val target: View, private val onRetry: () -> Unit) {

    private val layer: View = View.inflate(target.context, R.layout.base_layout_empty, null)
    private val progress = layer.findViewById<ProgressBar>(R.id.base_empty_progress)
    private val text = layer.findViewById<TextView>(R.id.base_empty_text)
    private val inPlace: Boolean
    private val hidden = ArrayList<View>()
    private var isAttached = false
    private var isShowing = false

    init {
        val cls = target.javaClass
        inPlace = cls == LinearLayout::class.java || cls == FrameLayout::class.java ||
                cls == RelativeLayout::class.java || cls.name == "android.support.design.widget.CoordinatorLayout"
        layer.setOnClickListener {
            if (progress.visibility != View.VISIBLE) onRetry()
        }
    }

    private fun attach(): Boolean {
        if (isAttached) return true
        if (inPlace) {
            (target as ViewGroup).addView(layer, ViewGroup.LayoutParams(-1, -1))
        } else {
            val parent = target.parent as? ViewGroup ?: return false
            val index = parent.indexOfChild(target)
            val params = target.layoutParams
            parent.removeViewAt(index)
            val frame = FrameLayout(target.context)
            frame.addView(target, FrameLayout.LayoutParams(-1, -1))
            frame.addView(layer, FrameLayout.LayoutParams(-1, -1))
            parent.addView(frame, index, params)
        }
        isAttached = true
        return true
    }

    private fun showLayer(isLoading: Boolean, message: String) {
        if (!attach()) return
        if (inPlace && !isShowing) {
            val group = target as ViewGroup
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                if (child !== layer && child.visibility == View.VISIBLE) {
                    child.visibility = View.GONE
                    hidden.add(child)
                }
            }
        }
        isShowing = true
        layer.visibility = View.VISIBLE
        layer.bringToFront()
        progress.visibility = if (isLoading) View.VISIBLE else View.GONE
        text.text = message
    }

    fun showLoading() = showLayer(true, target.context.getString(R.string.base_empty_loading))

    fun showNoData(message: String) =
        showLayer(false, if (message.isEmpty()) target.context.getString(R.string.base_empty_no_data) else message)

    fun showError(message: String?) =
        showLayer(false, (if (message.isNullOrEmpty()) target.context.getString(R.string.base_empty_error) else message) +
                "\n" + target.context.getString(R.string.base_empty_retry))

    fun showContent() {
        if (!isAttached) return
        isShowing = false
        layer.visibility = View.GONE
        for (child in hidden) child.visibility = View.VISIBLE
        hidden.clear()
    }
}
