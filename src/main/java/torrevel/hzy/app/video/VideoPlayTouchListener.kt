/*
 * While a finger is down on the item, vertical scrolling of the fragment's pager layout manager is
 * switched off. It is switched back on at release or cancel.
 */
package torrevel.hzy.app.video

import android.view.MotionEvent
import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean

/**
 * 包 名：torrevel.hzy.app.video
 * 功 能：触摸
 *
 */

class VideoPlayTouchListener(private val adapter: VideoPlayMainAdapter, private val info: DataInfoBean) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            adapter.fragment.viewPagerLayoutManager.isCanScrollVertical = false
        }
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            adapter.fragment.viewPagerLayoutManager.isCanScrollVertical = true
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false
    }
}
