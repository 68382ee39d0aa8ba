/*
 * Shows a tabbed ViewPager of child ZhaoshejiFragment pages, built from a category list fetched
 * from the server for objectId. onCreate reads the arguments. onCreateView and setUserVisibleHint
 * then decide when initRootLayout runs: at once, or, when isDelayLoad is set, only once the page
 * is visible. initData and retry both show the loading state and request the list. The response
 * gets a leading "推荐" entry and is turned into tabs by initViewpager. Search requests go to every
 * child page, with the shared keyWord, once the root is initialised.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import torrevel.hzy.app.R

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

import kotlinx.android.synthetic.main.common_fragment_tab_viewpager.view.*

/**
 * 找设计、材料、施工、监理、咨询 入口类（分类列表UI）
 */
class ZhaoshejiTabFragment : BaseFragment(){
    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    private var objectId = 0
    private var categoryName = ""
    // Stays true when no arguments were supplied, so a bare instance waits until it is visible
    // before initialising.
    private var isDelayLoad:Boolean = true //是否延迟加载

    private var entryType = 0 //入口类别
    private var mAdapter: FragmentAdapter? = null
    // Reset to 0 whenever the pager is rebuilt, matching setCurrentItem(0).
    private var lastPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments

        bundle?.let {
            categoryName =  bundle.getString("categoryName")
            isDelayLoad = bundle.getBoolean("isDelayLoad")

            entryType = bundle.getInt("entryType")
            objectId = bundle.getInt("objectId")
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 如果是与ViewPager一起使用，调用的是setUserVisibleHint
        super.onCreateView(inflater, container, savedInstanceState)
        // With delayed loading, a page created while hidden defers initRootLayout to
        // setUserVisibleHint; otherwise the root is initialised immediately.
        if(isDelayLoad){
            if (isUserVisible) {
                initRootLayout()
            }
        }else{
            initRootLayout()
        }
        return mView
    }

    /**
     * 如果是与ViewPager一起使用，调用的是setUserVisibleHint
     * @param isVisibleToUser   是否显示出来了
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints can arrive before onCreateView, so nothing is initialised until the
        // view exists.
        if (!isInitView) { //防止initRootLayout()没有初始化导致空指针异常
            return
        }
        if (isUserVisible) {
            // isInitRoot stops repeated visibility changes from initialising and requesting the
            // list again.
            if(!isInitRoot){
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {

    }

    override fun initData() {
        showEmptyLoading()
        requestKindList()
    }

    override fun retry() {
        showEmptyLoading()
        requestKindList()
    }

    private fun requestKindList(){
        val mObservable = BaseRequestUtil.httpApi.kindList(0, 0, objectId)
        BaseRequestUtil.requestApiList(mObservable, mContext, this, object : HttpObserver<List<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<List<KindInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhaoshejiTabFragment, null)

                // The response data is cast to a nullable list, so a missing body is handled below
                // rather than failing here.
                @Suppress("UNCHECKED_CAST")
                val data = t.data as List<KindInfoBean>?
                val list = ArrayList<KindInfoBean>()
                //重新组合推荐结构
                val kindInfoBean = KindInfoBean()
                // This entry's id is left at its default. If it equals 0, initViewpager gives its
                // page flag 1 and this fragment's own objectId.
                kindInfoBean.name = "推荐"
                list.add(kindInfoBean)

                // A null list still leaves the single "推荐" tab.
                data?.let { list.addAll(it) }
                initViewpager(list)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhaoshejiTabFragment, errorInfo, null)
            }

        })
    }

    override fun requestSearchData(isFirst: Boolean) {
        // Before the pager is built, mList holds no pages, so the search is dropped.
        if(!isInitRoot){
            return
        }

        // Every child gets the same keyWord and restarts its search from the first page.
        for (fragment in mList){
            fragment?.keyWord = keyWord
            fragment?.requestSearchData(true)
        }
    }

    private val mList = ArrayList<BaseFragment>()

    private fun initViewpager(kindList: ArrayList<KindInfoBean>) {
        mList.clear()
        val list = ArrayList<String>()


        kindList.forEach {
            list.add(it.name)
            // For an entry with id 12 this calls newInstance(0, 0, 12, categoryName). For id 0 it
            // calls newInstance(0, 1, objectId, categoryName).
            mList.add(ZhaoshejiFragment.newInstance(0,if(it.id==0)1 else 0,
                    if(it.id != 0) it.id else objectId, categoryName))
        }
        // Keeping every page off-screen keeps all children alive, so each one can receive
        // requestSearchData.
        mView.viewpager.offscreenPageLimit = mList.size

        mAdapter = FragmentAdapter(childFragmentManager, mList, list)
        mView.viewpager.adapter = mAdapter
        mView.viewpager.setCurrentItem(0, false)
        lastPosition = 0

        // Tab titles come from the adapter's title list, which runs in the same order as mList.
        mView.tab_layout.setupWithViewPager(mView.viewpager)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_tab_viewpager
    }

    companion object {
        const val ENTRY_TYPE_ZHAOSHEJI = 0 //找设计
        const val ENTRY_TYPE_ZHAOCAILIAO = 1 //找材料
        const val ENTRY_TYPE_ZHAOSHIGONG = 2 //找施工
        const val ENTRY_TYPE_ZHAOJIANLI = 3 //找监理
        const val ENTRY_TYPE_ZHAOZIXUN = 4 //找咨询

        /**
         * 找设计、材料、施工、监理、咨询 入口类，例如 ZhaoshejiTabFragment
         * @param entryType 入口类型
         * @param objectId 对象id
         * @param categoryName 分类名称
         * @param isDelayLoad 是否延迟加载
         */
        fun newInstance(entryType: Int,  objectId: Int,categoryName: String, isDelayLoad:Boolean = true)
                = ZhaoshejiTabFragment().apply {
            // These keys must match the ones read in onCreate.
            val args = Bundle().apply {
                putInt("objectId", objectId)
                putInt("entryType", entryType)
                putString("categoryName", categoryName)
                putBoolean("isDelayLoad", isDelayLoad)
            }
            arguments = args
        }
    }
}
