/*
 * Shows four child lists in a tabbed ViewPager and builds its layout eagerly or only once visible.
 * newInstance packs entryType, objectId and isDelayLoad into arguments, and onCreate reads them
 * back. onCreateView builds the root right away, or defers it when delayed loading is on and the
 * fragment is hidden. setUserVisibleHint then builds the deferred root when the fragment becomes
 * visible. initData fills the pager and binds the tab bar to it.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import torrevel.hzy.app.R

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.common_fragment_tab_viewpager.view.*

/**
 * 发布列表
 *
 */
class FabuTabFragment : BaseFragment() {
    private var entryType:Int = ENTRY_TYPE_FABU_LIST
    // Keeps true when no arguments are set, so lazy loading is the default.
    private var isDelayLoad: Boolean = true
    private val mList = mutableListOf<BaseFragment>()
    private var objectId :Int = 0
    private var lastPosition: Int = 0
    private var mAdapter: FragmentAdapter? = null

    override fun getEmptyLayout(): View = mView.root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isDelayLoad = it.getBoolean("isDelayLoad")
            entryType= it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // With delayed loading, a hidden fragment skips building its root here and waits for
        // setUserVisibleHint.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }

        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists; onCreateView covers that case instead.
        if (!isInitView()) return

        // The isInitRoot check stops the root from being built twice when visibility toggles.
        if (isUserVisible()) {
            //相对加载
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun initData() {
        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first keeps a repeated call from adding the four pages again.
        mList.clear()
        val titles = mutableListOf<String>("劳务需求", "招聘需求", "通用需求", "动态")
        // Each title in the list above labels the fragment at the same index.
        mList.add(ShejiXuqiuBotFragment.newInstance(13,0,objectId))
        mList.add(PersonZhiwListFragment.newInstance(3,objectId))
        mList.add(ShejiXuqiuBotFragment.newInstance(14,0,objectId))
        mList.add(CircleListFragment.newInstance(5,objectId))

        // A limit of 4 keeps every page alive, so switching tabs does not recreate them.
        mView.viewpager.offscreenPageLimit = mList.size
        // The child fragment manager is used because the pages are nested inside this fragment.
        mAdapter = FragmentAdapter(childFragmentManager, mList, titles)
        mView.viewpager.adapter = mAdapter
        // Passing false jumps to page 0 without the scroll animation.
        mView.viewpager.setCurrentItem(0, false)
        lastPosition = 0

        mView.tab_layout.viewSetLayoutParamsWh(WindowManager.LayoutParams.MATCH_PARENT, AppUtil.dp2px(40f))
        mView.tab_layout.viewSetLayoutParamsMarginFrame(0, 0, 0, 0)
        // fixed tab mode
        mView.tab_layout.tabMode = 1
        mView.tab_layout_view_temp.visibility = View.VISIBLE
        mView.tab_layout.setupWithViewPager(mView.viewpager)
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_tab_viewpager

    override fun initView(mView: View) {

    }

    companion object {

        const val ENTRY_TYPE_FABU_LIST=0


        /**
         * isDelayLoad defaults to true, so callers get lazy loading unless they opt out.
         */
        fun newInstance(
            entryType:Int,
            objectId:Int,
            isDelayLoad: Boolean = true
        ): FabuTabFragment {
            val fragment = FabuTabFragment()
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            args.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = args
            return fragment
        }
    }
}
