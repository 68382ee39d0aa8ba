/*
 * Feeds touches on a RecyclerView into a gesture detector without consuming them.
 */
package torrevel.hzy.app.mine

import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import hzy.app.networklibrary.util.LogUtil

/**
 * 个人照片的触摸控制
 */
class PhotoTouchListener internal constructor(private val gestureDetector: GestureDetector) :
        View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        LogUtil.show("v：$v", "请求setOnTouchListener")
        // Touches on any other kind of view are only logged.
        if (v is RecyclerView) {
            gestureDetector.onTouchEvent(event)
        }
        // Returning false leaves the event unconsumed, so the view's own scrolling and clicks
        // still run after the detector sees it.
        return false
    }
}
