/*
 * Hosts a single CircleParentFragment in circle_content_layout, pushed below the status bar. The
 * root layout is built lazily: onCreateView builds it when the fragment is already visible,
 * otherwise setUserVisibleHint does on the first visible hint after the views exist. Bottom-bar
 * refresh taps go to the child.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import torrevel.hzy.app.R

import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear

import kotlinx.android.synthetic.main.main_fragment_tab_circle.view.*

/**
 * 多彩圈 tab of MainActivity: its title over the circles home (CircleParentFragment).
 */
class CircleTabFragment : BaseFragment() {

    companion object {
        fun newInstance(): CircleTabFragment = CircleTabFragment()
    }

    // Null until initView runs, so a refresh tap before then does nothing.
    private var mFragment: CircleParentFragment? = null

    override fun getLayoutId(): Int = R.layout.main_fragment_tab_circle

    override fun getEmptyLayout(): View = mView.root_layout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The !isInitRoot() guard keeps a repeated visible hint from building the root layout
        // again.
        if (isInitView() && isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun initView(mView: View) {
        viewSetLayoutParamsMarginLinear(mView.view_temp_circle, 0, AppUtil.getStatusHeight(mContext), 0, 0)
        val fragment = CircleParentFragment.newInstance()
        mFragment = fragment
        // commitNowAllowingStateLoss attaches the child before initView returns and does not throw
        // if state is already saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.circle_content_layout, fragment, CircleParentFragment::class.java.name)
            .commitNowAllowingStateLoss()
    }

    override fun clickBottomRefresh() {
        mFragment?.clickBottomRefresh()
    }
}
