/*
 * Hosts the favorites screen as three tabs: 需求, 职位 and 人才. Each tab is a different list fragment,
 * and all of them share this fragment's objectId. Loading is lazy in the same way as
 * ShejiXuqiuTabFragment. With isDelayLoad set, the root layout is built in onCreateView if the
 * fragment is visible, or later in setUserVisibleHint. initData then builds the pager and ties it
 * to the tab bar.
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
 * 收藏 tab容器
 * @param entryType 类型 0-收藏列表
 */
class ShoucangTabFragment: BaseFragment() {
    // When true, the root layout and its pages are not created until the fragment becomes visible.
    private var isDelayLoad = true

    private var entryType = 0

    private var objectId = 0

    companion object {
        const val ENTRY_TYPE_SHOUCANG_LIST = 0
        /**
         * The values go into the arguments Bundle, so the framework restores them when the
         * fragment is recreated.
         */
        fun newInstance(entryType: Int, objectId: Int, isDelayLoad: Boolean = true): ShoucangTabFragment{
            val fragment = ShoucangTabFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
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


    override fun onCreate( savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments is null, the defaults stay. If a key is missing, the getters give false and
        // 0.
        arguments?.let {
            isDelayLoad = it.getBoolean("isDelayLoad")
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?,  savedInstanceState: Bundle?): View{
        // The later mView!! calls depend on the base onCreateView having set mView.
        super.onCreateView(inflater, container, savedInstanceState)
        // A hidden delay-loaded instance returns its bare view, and setUserVisibleHint builds the
        // root when the fragment is shown.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        }else {
            initRootLayout()
        }
        return mView!!
    }

    override fun setUserVisibleHint( isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint may come before onCreateView. In that case onCreateView checks visibility
        // itself, so this returns without work.
        if (!isInitView()) {
            return;
        }
        // isInitRoot stops a second hint from rebuilding the pages.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initData() {
        initViewpager()
    }


    private fun initViewpager() {
        // Clearing keeps a repeated build from adding the three pages twice.
        mList.clear()
        val titles = ArrayList<String>()
        titles.add("需求")
        titles.add("职位")
        titles.add("人才")
        // Pages are added in the same order as titles, because the adapter pairs them by index: 需求
        // goes to the first fragment, 职位 to the second and 人才 to the third.
        val shejiFragment = ShejiXuqiuBotFragment.newInstance(12, 0, objectId)
        mList.add(shejiFragment)
        val zhiweiListFragment = PersonZhiwListFragment.newInstance(2, objectId)
        mList.add(zhiweiListFragment)
        val rencaiFragment  = PersonRcListFragment.newInstance(1, objectId)
        mList.add(rencaiFragment)
        // A limit of 3 keeps all three lists alive, so switching tabs does not recreate them.
        mView!!.viewpager.offscreenPageLimit = mList.size
        // The child fragment manager is used because the list fragments are nested in this one.
        mAdapter = FragmentAdapter(childFragmentManager,  mList, titles)
        mView!!.viewpager.adapter = mAdapter
        mView!!.viewpager.setCurrentItem(0, false)
        lastPosition = 0



        // The width -1 matches MATCH_PARENT, and the height is 40dp in pixels.
        mView!!.tab_layout.viewSetLayoutParamsWh(-1, AppUtil.dp2px(40f))
        mView!!.tab_layout.viewSetLayoutParamsMarginFrame(0, 0, 0, 0)
        mView!!.tab_layout.tabMode = XTabLayout.MODE_FIXED
        mView!!.tab_layout_view_temp.visibility = View.VISIBLE
        // This comes after the adapter is set, so the tab labels are read from titles.
        mView!!.tab_layout.setupWithViewPager(mView!!.viewpager)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_tab_viewpager
    }


    override fun initView(mView: View){
    }
}
