/*
 * Hosts three ShejiXuqiuBotFragment pages in a ViewPager with a fixed XTabLayout. Every page
 * shares one entryType and objectId but has its own sort type. With isDelayLoad set, the root
 * layout is built only once the fragment is visible. That happens either in onCreateView or later
 * in setUserVisibleHint, and isInitRoot keeps it from being built twice. initData builds the
 * pager. requestSearchData pushes the current keyword to every page once the root exists.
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
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.common_fragment_tab_viewpager.view.*

/**
 * 设计需求 tab容器
 * @param entryType 类型 0-设计需求 1-材料需求 2-施工需求 3-监理需求
 */
class ShejiXuqiuTabFragment :BaseFragment() {

    // When true, building the root layout and its pages waits until the user can see this
    // fragment.
    private var isDelayLoad = true

    private var objectId = 0

    private var entryType = 0

    // These entry types are only passed through to each child page; this class does not branch on
    // them.
    companion object {
        const val ENTRY_TYPE_SHEJI_XUQIU = 0
        const val ENTRY_TYPE_CAILIAO_XUQIU = 1
        const val ENTRY_TYPE_SHIGONG_XUQIU = 2
        const val ENTRY_TYPE_JIANLI_XUQIU = 3
        const val ENTRY_TYPE_ZIXUN_XUQIU = 4
        const val ENTRY_TYPE_LAOWU_XUQIU = 5
        const val ENTRY_TYPE_TUCHU_XUQIU = 6
        const val ENTRY_TYPE_WUYE_XUQIU = 7
        /**
         * The values go into the arguments Bundle rather than fields, so the framework restores
         * them when it recreates the fragment.
         */
        fun newInstance(entryType: Int, objectId: Int, isDelayLoad: Boolean = true):ShejiXuqiuTabFragment{
            val fragment = ShejiXuqiuTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mList = ArrayList<BaseFragment>()
    private var mAdapter: FragmentAdapter? = null
    private var lastPosition: Int = 0

    override fun getEmptyLayout(): View {
        return mView!!.root_layout
    }


    override fun onCreate( savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments is null, the field initializers stay. If a key is absent, getBoolean and
        // getInt give false and 0, so isDelayLoad then turns off.
        arguments?.let {
            isDelayLoad = it.getBoolean("isDelayLoad")
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View{
        // The later mView!! calls require the base onCreateView to have set mView.
        super.onCreateView(inflater, container, savedInstanceState)
        // A hidden delay-loaded fragment returns its view without building the root;
        // setUserVisibleHint finishes the job when it becomes visible.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        }else {
            initRootLayout()
        }
        return mView!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists. onCreateView handles visibility itself in
        // that case, so returning here is enough.
        if (!isInitView()) {
            return;
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initData() {
        initViewpager()
    }

    override fun requestSearchData(isFirst: Boolean) {
        // Before the root is built there are no pages, so the search has nowhere to go. Afterwards
        // each page gets the keyword and a first-page request, whatever isFirst was.
        if (!isInitRoot()) return
        mList.forEach {
            it?.setKeyWord(getKeyWord())
            it?.requestSearchData(true)
        }
    }


    private fun initViewpager() {
        // Clearing first keeps a repeated build from doubling the pages.
        mList.clear()
        val titles = ArrayList<String>()
        val typeInts = ArrayList<Int>()
        titles.add("默认")
        titles.add("发布时间")
        titles.add("紧急需求")
        // typeInts runs parallel to titles: 默认 gets 0, 发布时间 gets 1, 紧急需求 gets 2. Adding a tab
        // needs an entry in both lists.
        typeInts.add(0)
        typeInts.add(1)
        typeInts.add(2)
        // Titles and sort types are paired by index. Index 2 gives 紧急需求 with sort type 2.
        titles.forEachIndexed { index, _ ->
            val fragment = ShejiXuqiuBotFragment.newInstance(entryType, typeInts[index], objectId)
            mList.add(fragment)
        }
        // With the limit set to the page count (3), every page stays alive while the user swipes.
        mView!!.viewpager.offscreenPageLimit = mList.size
        // The child fragment manager is used because the pages are nested inside this fragment.
        mAdapter = FragmentAdapter(childFragmentManager,  mList, titles)
        mView!!.viewpager.adapter = mAdapter
        mView!!.viewpager.setCurrentItem(0, false)
        lastPosition = 0



        // The width -1 matches MATCH_PARENT, and the height is 40dp converted to pixels.
        mView!!.tab_layout.viewSetLayoutParamsWh(-1, AppUtil.dp2px(40f))
        mView!!.tab_layout.viewSetLayoutParamsMarginFrame(0, 0, 0, 0)
        mView!!.tab_layout.tabMode = XTabLayout.MODE_FIXED
        mView!!.tab_layout_view_temp.visibility = View.VISIBLE
        // This is called after the adapter is attached, so the tabs take their labels from the
        // adapter's titles.
        mView!!.tab_layout.setupWithViewPager(mView!!.viewpager)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_tab_viewpager
    }

    override fun initView(mView: View) {
    }
}
