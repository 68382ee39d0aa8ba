/*
 * Shows two MainFragment pages in a ViewPager under a tab strip. Its root layout is built lazily,
 * like the other tabs: in onCreateView when the fragment is already visible, otherwise on the
 * first visible hint after the views exist. mList holds the pages in tab order, so
 * viewpager.currentItem indexes it directly when a bottom-bar refresh is forwarded to the visible
 * page.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import torrevel.hzy.app.R

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame

import kotlinx.android.synthetic.main.common_fragment_tab_viewpager.view.*

/**
 * 首页 tab of MainActivity: the supply and the demand home pages (MainFragment), one tab each.
 */
class MainTabFragment : BaseFragment() {

    companion object {
        fun newInstance(): MainTabFragment = MainTabFragment()
    }

    private val mList = ArrayList<BaseFragment>()

    override fun getLayoutId(): Int = R.layout.common_fragment_tab_viewpager

    override fun getEmptyLayout(): View = mView.root_layout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView() && isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun initView(mView: View) {
        // below the status bar, which MainActivity makes transparent
        viewSetLayoutParamsMarginFrame(mView.tab_layout, 0, AppUtil.getStatusHeight(mContext), 0, 0)
        // Cleared first so that a repeated initView does not add a second pair of pages.
        mList.clear()
        mList.add(MainFragment.newInstance(MainFragment.ENTRY_TYPE_GONGYS))
        mList.add(MainFragment.newInstance(MainFragment.ENTRY_TYPE_XUQIU))
        // With the limit equal to the page count (2), both pages stay loaded and switching tabs
        // does not recreate either.
        mView.viewpager.offscreenPageLimit = mList.size
        // The titles match mList by index: 供应 for the GONGYS page and 需求 for the XUQIU page.
        mView.viewpager.adapter = FragmentAdapter(childFragmentManager, mList, arrayListOf("供应", "需求"))
        mView.tab_layout.setTabMode(1)
        mView.tab_layout_view_temp.visibility = View.VISIBLE
        mView.tab_layout.setupWithViewPager(mView.viewpager)
    }

    override fun clickBottomRefresh() {
        // Skipped before the root is built, because mList and the pager are not set up yet.
        if (isInitRoot()) mList[mView.viewpager.currentItem].clickBottomRefresh()
    }
}
