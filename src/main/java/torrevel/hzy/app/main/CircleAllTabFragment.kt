/*
 * Builds a two-page pager of CircleBotFragment pages titled "我加入的" and "发现圈子", created with types
 * 0 and 1 and the current user id. newInstance stores entryType and isDelayLoad, and onCreate
 * reads them back. onCreateView calls initRootLayout at once, or, when delayed loading is on, only
 * if the fragment is already visible. setUserVisibleHint catches the later moment it becomes
 * visible. initData then rebuilds the page list and wires the adapter and the tab layout to the
 * viewpager.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import torrevel.hzy.app.R

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.getUserId

import kotlinx.android.synthetic.main.common_fragment_tab_viewpager.view.*

/**
 * 圈子 Tab Fragment（我加入的 / 发现圈子）
 */
class CircleAllTabFragment : BaseFragment() {

    companion object {
        //entry type
        const val ENTRY_TYPE_CIRCLE_ALL = 0

        // isDelayLoad 默认 true
        fun newInstance(entryType: Int, isDelayLoad: Boolean = true): CircleAllTabFragment {
            val fragment = CircleAllTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mAdapter: FragmentAdapter? = null
    private val mList: ArrayList<BaseFragment> = ArrayList()
    private var lastPosition: Int = 0
    // When true, root setup waits until isUserVisible() reports true instead of running in
    // onCreateView.
    private var isDelayLoad = true //是否延迟加载
    private var entryType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the field defaults stay, so delayed loading remains on.
        if (arguments != null) {
            isDelayLoad = arguments!!.getBoolean("isDelayLoad")
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun initView(mView: View) {

    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_tab_viewpager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isDelayLoad) {
            if (isUserVisible()) initRootLayout()
        } else {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints can arrive before onCreateView, so nothing is set up until the view
        // exists.
        if (!isInitView) return
        if (isUserVisible()) {
            // The isInitRoot check stops a second initRootLayout when the page is shown again.
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun initData() {
        initViewpager()
    }

    private fun initViewpager() {
        // The list is cleared so a repeated call replaces the pages instead of appending
        // duplicates.
        if (mList.isNotEmpty()) {
            mList.clear()
        }
        val strings: ArrayList<String> = ArrayList()
        val typeList = ArrayList<Int>()

        strings.add("我加入的")
        strings.add("发现圈子")
        typeList.add(0)
        typeList.add(1)

        // strings and typeList are parallel lists: index 0 pairs "我加入的" with type 0, and index 1
        // pairs "发现圈子" with type 1.
        for (i in strings.indices) {
            val fragment = CircleBotFragment.newInstance(typeList[i], getUserId(mContext))
            mList.add(fragment)
        }
        // The limit equals the page count of 2, so neither page is destroyed while swiping.
        mView.viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, strings)
        mView.viewpager.adapter = mAdapter
        mView.viewpager.setCurrentItem(0, false)
        lastPosition = 0
        viewSetLayoutParamsWh(mView.tab_layout, FrameLayout.LayoutParams.MATCH_PARENT, AppUtil.dp2px(40f))
        viewSetLayoutParamsMarginFrame(mView.tab_layout, 0, 0, 0, 0)
        mView.tab_layout.setTabMode(1)
        mView.tab_layout_view_temp.visibility = View.VISIBLE
        // This runs after the adapter is set, so the tabs take their titles from the strings
        // passed to FragmentAdapter.
        mView.tab_layout.setupWithViewPager(mView.viewpager)
    }
}
