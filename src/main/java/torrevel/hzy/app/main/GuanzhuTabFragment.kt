/*
 * Builds a three-page pager whose child list fragments all receive the same objectId, with tab
 * titles paired to pages by position. Root setup can be deferred: when isDelayLoad is true,
 * onCreateView sets up the root only if the fragment is already visible. Otherwise
 * setUserVisibleHint does it once a view exists, the page is visible and the root is not yet set
 * up. The pages themselves are created in initData through initViewpager.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import torrevel.hzy.app.R
import torrevel.hzy.app.fabu.PersonListFragment
import torrevel.hzy.app.fabu.RementjListFragment

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.xtablayout.XTabLayout

/**
 * 关注中TabFragment
 */

class GuanzhuTabFragment : BaseFragment() {

    /**
     * Overwritten from arguments in onCreate; the default of true matches newInstance's default.
     */
    private var isDelayLoad: Boolean = true
    private var objectId = 0
    private var entryType = 0
    private val mList: ArrayList<BaseFragment> = arrayListOf()
    private var mAdapter: FragmentAdapter? = null
    private var lastPosition = 0 //上一页位置

    companion object {
        const val ENTRY_TYPE_GUANZHU_LIST = 0

        fun newInstance(
            entryType: Int,
            objectId: Int,
            isDelayLoad: Boolean = true
        ): GuanzhuTabFragment {
            // Values travel in the arguments bundle so onCreate can read them again when the
            // system recreates the fragment.
            val fragment = GuanzhuTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isDelayLoad = it.getBoolean("isDelayLoad")
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // With delayed loading, a fragment that is not visible skips root setup here, and
        // setUserVisibleHint completes it later.
        if(isDelayLoad){
            if(isUserVisible()){
                initRootLayout()
            }
        }else{
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before onCreateView, when there is no view to populate yet.
        if(!isInitView()){
            return
        }
        if(isUserVisible()){
            // The isInitRoot check keeps the root, and so the pager, from being rebuilt on every
            // visibility change.
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_tab_viewpager
    }

    override fun initView(mView: View) {

    }

    override fun initData() {
        initViewpager()
    }

    private fun initViewpager() {
        // Cleared first so that a repeated call does not append a second set of three pages.
        mList.clear()
        // Titles pair with pages by index, so this order must match the order in which the
        // fragments are added below.
        val titleList = arrayListOf("企业","彩友","多彩圈")

        // Each page gets its own type code (3, 1 and 2 in add order) along with the shared
        // objectId.
        var fragment: BaseFragment = RementjListFragment.newInstance(
                3,
                objectId
            )
        mList.add(fragment)

        fragment =
            PersonListFragment.newInstance(1,objectId
            )
        mList.add(fragment)

        fragment = CircleBotFragment.newInstance(2,
            objectId
        )
        mList.add(fragment)
        // A limit equal to the page count (3) keeps every page alive once it is created, so
        // switching tabs does not recreate them.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, titleList)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        // Passing false selects the first page without a scroll animation.
        mView.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0, false)
        lastPosition = 0

        // The tab strip is sized to full width and 40dp tall with zero margins, and MODE_FIXED
        // spreads the three tabs across it instead of letting them scroll.
        viewSetLayoutParamsWh( mView.findViewById<XTabLayout>(R.id.tab_layout),ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dp2px(40f))
        viewSetLayoutParamsMarginFrame(mView.findViewById<XTabLayout>(R.id.tab_layout),0,0,0,0)
        mView.findViewById<XTabLayout>(R.id.tab_layout).tabMode = TabLayout.MODE_FIXED
        mView.findViewById<View>(R.id.tab_layout_view_temp).visibility = View.VISIBLE

        // The tabs are linked after the adapter is set, so there are already pages and titles to
        // build tabs from.
        mView.findViewById<XTabLayout>(R.id.tab_layout)
            .setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager))

    }

}
