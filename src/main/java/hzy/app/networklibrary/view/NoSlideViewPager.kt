package hzy.app.networklibrary.view

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * A view pager whose pages change only through setCurrentItem, never by a swipe.
 */
class NoSlideViewPager(mContext: Context, attributeSet: AttributeSet? = null) : ViewPager(mContext, attributeSet) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
