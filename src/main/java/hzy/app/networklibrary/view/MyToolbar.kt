package hzy.app.networklibrary.view

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.Toolbar
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * A toolbar that can let touches pass through to the views under it (a collapsing header).
 */
class MyToolbar(mContext: Context, attributeSet: AttributeSet? = null) : Toolbar(mContext, attributeSet) {

    private var isTouchEnable = true

    fun setTouchEnable(isTouchEnable: Boolean) {
        this.isTouchEnable = isTouchEnable
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (isTouchEnable) super.onTouchEvent(ev) else false
    }
}
