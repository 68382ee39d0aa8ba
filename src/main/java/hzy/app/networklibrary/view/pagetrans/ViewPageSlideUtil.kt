/*
 * Connects a ViewPager to a list of pages, a page indicator and an optional timer.
 * SlideViewPagerAdapter asks addViewListener for each page view. setPoint builds the indicator
 * points, installs the page change listener and moves to the first real page. postRunnable and
 * cancelRunnable start and stop the timer. When looping, pager positions differ from real page
 * indexes: realIndex converts them for the points and the text, while onPageSelected still reports
 * the raw pager position.
 */
package hzy.app.networklibrary.view.pagetrans

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Drives a banner ViewPager: its pages come from addViewListener, a row of points (or a
 * "2/5" text) shows the page, and it can turn the pages by itself every few seconds. With
 * isAddFirstAddLast the list holds a copy of the last page first and of the first page last,
 * and reaching a copy jumps to the page it copies, so the banner loops.
 */
class ViewPageSlideUtil(
    private val mContext: Context,
    private val viewPager: ViewPager,
    private val mList: List<*>,
    private val addViewListener: AddViewListener,
    private val pointLayout: LinearLayout?,
    private val positionText: TextView?,
    private val isAddFirstAddLast: Boolean
) {
    /**
     * Posts to the main looper, so the timer turns pages on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var isAutoLoop = false
    /**
     * Real index of the point currently marked selected.
     */
    private var lastPosition = 0

    private val isLoop: Boolean
        get() = isAddFirstAddLast && mList.size > 1

    /** Number of real pages, without the two copies. */
    private val realCount: Int
        get() = if (isLoop) mList.size - 2 else mList.size

    private val loopRunnable = object : Runnable {
        override fun run() {
            // A single page is never turned, but the runnable keeps rescheduling itself every
            // LOOP_DELAY ms until cancelRunnable.
            if (mList.size > 1) {
                val next = viewPager.currentItem + 1
                // Past the end the pager wraps to position 0.
                viewPager.currentItem = if (next < mList.size) next else 0
            }
            handler.postDelayed(this, LOOP_DELAY)
        }
    }

    fun cancelRunnable() {
        handler.removeCallbacks(loopRunnable)
    }

    fun postRunnable() {
        // Removing first keeps at most one pending turn, so repeated calls don't speed the loop
        // up.
        cancelRunnable()
        if (isAutoLoop && mList.size > 1) {
            handler.postDelayed(loopRunnable, LOOP_DELAY)
        }
    }

    /**
     * With looping, e.g. five list entries holding three real pages as copy-of-C, A, B, C,
     * copy-of-A: position 0 maps to 2, position 4 to 0 and position 2 to 1.
     */
    private fun realIndex(position: Int): Int {
        if (!isLoop) return position
        return when (position) {
            0 -> realCount - 1
            mList.size - 1 -> 0
            else -> position - 1
        }
    }

    /**
     * Builds the points, starts on the first real page and, when isAutoLoop, starts turning the
     * pages.
     */
    fun setPoint(isAutoLoop: Boolean, isSetPageTrans: Boolean) {
        this.isAutoLoop = isAutoLoop
        lastPosition = 0
        pointLayout?.removeAllViews()
        // A single real page gets no points. Each point comes from initPointParams with
        // lastPosition 0, so the listener can mark the first as selected.
        if (realCount > 1) {
            for (i in 0 until realCount) {
                addViewListener.initPointParams(i, lastPosition)?.let { pointLayout?.addView(it) }
            }
        }
        showPosition(0)
        if (isSetPageTrans) {
            viewPager.setPageTransformer(false, ScalePageTransformer())
        }
        // Removes every page change listener of the pager, so repeated setPoint calls don't stack
        // listeners.
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val index = realIndex(position)
                selectPoint(index)
                addViewListener.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // a copy page is left for the page it copies once the scroll has settled
                if (state == ViewPager.SCROLL_STATE_IDLE && isLoop) {
                    val current = viewPager.currentItem
                    if (current == 0) {
                        // The jump has no animation, so the move from a copy to its real page is
                        // not seen. E.g. with list size 5, position 0 jumps to 3 and position 4
                        // jumps to 1.
                        viewPager.setCurrentItem(mList.size - 2, false)
                    } else if (current == mList.size - 1) {
                        viewPager.setCurrentItem(1, false)
                    }
                }
            }
        })
        // A looping banner starts on position 1, the first real page.
        viewPager.setCurrentItem(if (isLoop) 1 else 0, false)
        postRunnable()
    }

    private fun selectPoint(index: Int) {
        val layout = pointLayout
        // Points change only when the index is new and exists in the layout; lastPosition and the
        // text update in every case.
        if (layout != null && index != lastPosition && layout.childCount > index) {
            layout.getChildAt(lastPosition)?.let { select(it, false) }
            select(layout.getChildAt(index), true)
        }
        lastPosition = index
        showPosition(index)
    }

    private fun select(point: View, isSelect: Boolean) {
        point.isSelected = isSelect
        addViewListener.selectPointParams(point.layoutParams, isSelect)?.let { point.layoutParams = it }
    }

    @SuppressLint("SetTextI18n")
    private fun showPosition(index: Int) {
        // E.g. index 1 of three real pages shows "2/3".
        positionText?.text = "${index + 1}/$realCount"
    }

    inner class SlideViewPagerAdapter : PagerAdapter() {
        override fun getCount(): Int = mList.size

        /**
         * instantiateItem returns the page view itself, so identity matches a page to its view.
         */
        override fun isViewFromObject(view: View, any: Any): Boolean = view === any

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = addViewListener.addView(position)
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            container.removeView(any as View)
        }
    }

    private class ScalePageTransformer : ViewPager.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            // Pages shrink linearly with their distance from the centre, down to 90 %. Position 0
            // keeps scale 1, 0.5 gives 0.95, and 1 or more gives 0.9.
            val scale = 1f - 0.1f * Math.min(Math.abs(position), 1f)
            page.scaleX = scale
            page.scaleY = scale
        }
    }

    interface AddViewListener {
        fun addView(position: Int): View
        fun onPageSelected(position: Int)
        fun initPointParams(index: Int, lastPosition: Int): ImageView?
        fun selectPointParams(layoutParams: ViewGroup.LayoutParams, isSelect: Boolean): ViewGroup.LayoutParams?
    }

    companion object {
        private const val LOOP_DELAY = 3000L
    }
}
