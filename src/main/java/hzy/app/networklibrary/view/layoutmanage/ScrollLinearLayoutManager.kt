package hzy.app.networklibrary.view.layoutmanage

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView

/**
 * A linear layout manager whose smoothScrollToPosition brings the item to the start of the list
 * (the lists scroll back to their first row with it).
 */
class ScrollLinearLayoutManager(mContext: Context) : LinearLayoutManager(mContext) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }

            override fun getHorizontalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    companion object {
        // Kotlin callers read the orientation through this class
        const val VERTICAL = LinearLayoutManager.VERTICAL
    }
}
