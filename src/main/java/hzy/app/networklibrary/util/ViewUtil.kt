package hzy.app.networklibrary.util

import android.support.design.widget.AppBarLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Set-up of the pull-to-refresh layouts around a list, a scroll view or a collapsing header.
 */
object ViewUtil {

    /** A list in a refresh layout: pull to refresh when allowed, load more at the end. */
    fun initSrlRecycler(srl: SmartRefreshLayout, recyclerView: RecyclerView, isEnableRefresh: Boolean = true,
                        isEnableLoadmore: Boolean = true) {
        srl.setEnableRefresh(isEnableRefresh)
        srl.setEnableLoadmore(isEnableLoadmore)
        recyclerView.itemAnimator?.changeDuration = 0
    }

    /** A scroll view in a refresh layout. */
    fun initSrlNestScroll(srl: SmartRefreshLayout, nestedScrollView: NestedScrollView?, isEnableRefresh: Boolean,
                          isEnableLoadmore: Boolean) {
        srl.setEnableRefresh(isEnableRefresh)
        srl.setEnableLoadmore(isEnableLoadmore)
    }

    /**
     * A refresh layout under a collapsing header: pulling refreshes only while the header is
     * fully open.
     */
    fun initCoordinatorRecycler(srl: SmartRefreshLayout, appBarLayout: AppBarLayout?, isEnableRefresh: Boolean,
                                isEnableLoadmore: Boolean) {
        srl.setEnableRefresh(isEnableRefresh)
        srl.setEnableLoadmore(isEnableLoadmore)
        if (!isEnableRefresh) return
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            srl.setEnableRefresh(verticalOffset >= 0)
        })
    }
}
