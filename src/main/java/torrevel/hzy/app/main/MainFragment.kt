/*
 * Builds a scrolling home screen with two banners, a category grid and several preview lists, and
 * entryType decides which of these appear and which requests run. ENTRY_TYPE_GONGYS shows four
 * supply sections, and any other value shows the two demand sections instead. The root layout is
 * built lazily, either in onCreateView or later in setUserVisibleHint once the page is visible,
 * and initView then sizes the banners, wires the "more" links and binds each RecyclerView to a
 * fragment-owned ArrayList. requestData runs from initData and from pull-to-refresh and fires one
 * request per shown section; each success callback refills its list in place and notifies the
 * matching adapter. Banner auto-play is cancelled in onPause and onDestroy and posted again on
 * each later resume.
 */
package torrevel.hzy.app.main

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.common.WebViewActivity
import torrevel.hzy.app.common.XieyiActivity
import torrevel.hzy.app.fabu.ViewPagerListActivity

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.main_fragment_main.view.*

import java.util.ArrayList

class MainFragment: BaseFragment() {
    companion object {
        /**
         * Stores every option in the argument Bundle rather than in fields, because Android
         * restores fragment arguments when it recreates the fragment. onCreate reads them back.
         * With the default isDelayLoad = true, the view is only built once the fragment is visible
         * to the user.
         */
        fun newInstance(entryType: Int, objectId: Int = 0,isSearch: Boolean = false, isDelayLoad: Boolean = true): MainFragment {
            val newFragment = MainFragment()
            val args = Bundle()
            args.putBoolean("isDelayLoad", isDelayLoad)
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            args.putBoolean("isSearch", isSearch)
            newFragment.arguments = args
            return newFragment
        }

        /**
         * Only ENTRY_TYPE_GONGYS is compared against. Every other entryType value, including
         * ENTRY_TYPE_XUQIU, falls into the else branches of initViewType and requestData.
         */
        const val ENTRY_TYPE_GONGYS = 0
        const val ENTRY_TYPE_XUQIU = 1
    }

    /**
     * 首页进入的类型：默认为供应首页，为1时进入的为需求首页
     */
    private var entryType: Int = 0
    private var isSearch: Boolean = true
    /**
     * The four banner sizes in pixels are computed in initView and later passed to
     * LayoutBanner.initViewTop, so they must be set before either banner is filled.
     */
    private var heightBanner = 0
    private var widthBanner = 0
    private var heightBanner2 = 0
    private var widthBanner2 = 0
    private var isDelayLoad: Boolean = true//是否延迟加载

    private var objectId: Int= 0

    /**
     * Reads the values back from the argument Bundle. A missing key reads as false or 0. If
     * arguments is null, the fields keep their declared defaults, so isSearch and isDelayLoad both
     * stay true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            isSearch = getBoolean("isSearch")
            isDelayLoad = getBoolean("isDelayLoad")
            objectId = getInt("objectId")
            entryType = getInt("entryType")
        }
    }


    /**
     * With delayed loading, the root layout is only inflated here if the page is already visible;
     * otherwise setUserVisibleHint builds it later. getMView() is returned in both cases, whether
     * or not the root has been built yet.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }
        return getMView()
    }

    /**
     * Visibility hints can arrive before the view exists, so nothing happens until isInitView() is
     * true. The isInitRoot() check then stops a second visibility change from building the root
     * layout twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) initRootLayout()
        }
    }

    override fun getEmptyLayout(): View {
        return getMView().root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main
    }

    override fun initView(mView: View) {
        widthBanner = AppUtil.displayW
        // The top banner keeps a 2.1:1 ratio across the full screen width. For example, displayW
        // 1080 gives 1080 / 2.1 = 514.28, which truncates to a height of 514.
        heightBanner = (widthBanner / 2.1f).toInt()
        mView.layout_banner
            .viewSetLayoutParamsWh(
                widthBanner,
                heightBanner
            )
        // The second banner is inset by 12dp on each side and uses a 4:1 ratio. At density 3.0,
        // dp2px(12f) is 36, so the width is 1080 - 72 = 1008 and the height is 252.
        widthBanner2 = AppUtil.displayW - (AppUtil.dp2px(12f) * 2)
        heightBanner2 = (widthBanner2 / 4f).toInt()
        mView.layout_banner2
            .viewSetLayoutParamsWh(
                widthBanner2,
                heightBanner2
            )


        ViewUtil.initSrlNestScroll(mView.srl, mView.nest_scroll_view, true, false)
        // Pulling to refresh reruns the same requestData used for the first load. Every section
        // list is therefore cleared and refilled from the responses rather than appended to.
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
        // Each "more" link opens ViewPagerListActivity with its own show type, numeric argument
        // and titles. When AppUtil.isFastClick() is true the tap is dropped, so a quick double tap
        // cannot open two screens.
        mView.more_text_remen_jiejue.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerListActivity.newInstance(getMContext(), ViewPagerListActivity.SHOW_TYPE_REMEN_JIEJUE_FA, 0, "搜索", "全部解决方案")
            }
        })
        mView.more_text_xuqiu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerListActivity.newInstance(getMContext(), ViewPagerListActivity.SHOW_TYPE_XUQIU_LIST_MORE, 9, "搜索", "最新需求")
            }
        })
        mView.more_text_chanpintj.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerListActivity.newInstance(getMContext(), ViewPagerListActivity.SHOW_TYPE_CHANPIN_LIST, 0, "搜索", "产品推荐")
            }
        })
        mView.more_text_tuchu_wuye.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerListActivity.newInstance(getMContext(), ViewPagerListActivity.SHOW_TYPE_XUQIU_LIST_MORE, 10, "搜索", "土储物业")
            }
        })
        mView.more_text_remen_tuij.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerListActivity.newInstance(getMContext(), ViewPagerListActivity.SHOW_TYPE_REMEN_TJ_LIST, 2, "搜索", "热门推荐")
            }
        })
        mView.more_text_zixun.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerListActivity.newInstance(getMContext(), ViewPagerListActivity.SHOW_TYPE_ZIXUN_LIST, 0, "搜索", "更多资讯")
            }
        })

        // Each adapter is built around the very ArrayList instance that the request callbacks
        // later clear and refill, and its click listener indexes that same list. Those lists must
        // only be mutated in place; assigning a new list to mListKind and the others would leave
        // the adapters showing stale data.
        mAdapterKind = initMainKindRecyclerAdapter(mView.recycler_view_kind, mListKind)
        mAdapterRmjj = initMainRmjjRecyclerAdapter(mView.recycler_view_remen_jiejue, mListRmjj)
        mAdapterCptj = initMainCptjRecyclerAdapter(mView.recycler_view_chanpintj, mListCptj)
        mAdapterRmtj = initMainRmtjRecyclerAdapter(mView.recycler_view_remen_tuij, mListRmtj)
        mAdapterZx = initMainZxRecyclerAdapter(mView.recycler_view_zixun, mListZx)
        mAdapterXq = initMainXqRecyclerAdapter(mView.recycler_view_xuqiu, mListXq)
        mAdapterTcWy = initMainTcWyRecyclerAdapter(mView.recycler_view_tuchu_wuye, mListTcWy)
        // initViewType runs after the adapters exist because it chooses which sections are
        // visible. It also calls the kind-list setup for the current mode.
        initViewType()
        initListData()
    }
    /**
     * Toggles the two groups of sections in opposite directions. Supply mode shows the
     * remen_jiejue, chanpintj, rementuij and zixun sections and hides xuqiu and tuchu_wuye; every
     * other mode does the reverse. This matches the requests that requestData sends for each mode.
     */
    private fun initViewType() {
        val mView = getMView()
        if (entryType == ENTRY_TYPE_GONGYS) {
            initListKindData()
            mView.remen_jiejue_info_layout.visibility = View.VISIBLE
            mView.chanpintj_info_layout.visibility = View.VISIBLE
            mView.rementuij_info_layout.visibility = View.VISIBLE
            mView.zixun_info_layout.visibility = View.VISIBLE
            mView.xuqiu_info_layout.visibility = View.GONE
            mView.tuchu_wuye_info_layout.visibility = View.GONE
        } else {
            initListKindDataXuqiu()
            mView.remen_jiejue_info_layout.visibility = View.GONE
            mView.chanpintj_info_layout.visibility = View.GONE
            mView.rementuij_info_layout.visibility = View.GONE
            mView.zixun_info_layout.visibility = View.GONE
            mView.xuqiu_info_layout.visibility = View.VISIBLE
            mView.tuchu_wuye_info_layout.visibility = View.VISIBLE
        }
    }

    /**
     * These properties are declared below initView, but their initializers run while the fragment
     * is constructed. The lists therefore already exist when initView hands them to the adapters.
     */
    private var mListKind = ArrayList<KindInfoBean>()
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null

    private var mListRmjj = ArrayList<KindInfoBean>()
    private var mAdapterRmjj: BaseRecyclerAdapter<KindInfoBean>? = null

    private var mListCptj = ArrayList<DataInfoBean>()
    private var mAdapterCptj: BaseRecyclerAdapter<DataInfoBean>? = null

    private var mListRmtj = ArrayList<DataInfoBean>()
    private var mAdapterRmtj: BaseRecyclerAdapter<DataInfoBean>? = null

    private var mListZx = ArrayList<DataInfoBean>()
    private var mAdapterZx: BaseRecyclerAdapter<DataInfoBean>? = null

    private var mListXq = ArrayList<DataInfoBean>()
    private var mAdapterXq: BaseRecyclerAdapter<DataInfoBean>? = null

    private var mListTcWy = ArrayList<DataInfoBean>()
    private var mAdapterTcWy: BaseRecyclerAdapter<DataInfoBean>? = null

    private fun initListData() {
        mListTcWy.clear()
        if (mListTcWy.isEmpty()) {
            getMView().tuchu_wuye_info_layout.visibility = View.GONE
        }
    }

    override fun initData() {
        requestData()
    }

    /**
     * Both banners are loaded in every mode, but requestBanner2 needs no network. The remaining
     * requests mirror the sections that initViewType made visible: five in supply mode and two in
     * any other mode.
     */
    private fun requestData() {
        requestBanner()
        requestBanner2()
        if (entryType == ENTRY_TYPE_GONGYS) {
            requestGongyingsKindList()
            requestRementjList()
            requestZixunList()
            requestChanpinTjList()
            requestJiejueFanganList()
        } else {
            requestXuqiuKindList()
            requestXuqiuList()
        }
    }

    /**
     * 获取供应分类，并追加法律服务、积分兑换两项
     */
    private fun requestGongyingsKindList() {
        // Kind list 0 is requested here, while requestXuqiuKindList asks for list 2. Both write
        // into the same mListKind and mAdapterKind.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().kindList(0),
            getMContext(),
            this,
            object : HttpObserver<List<KindInfoBean>>(getMContext()) {
                // On failure the previous mListKind contents stay as they were. The refresh layout
                // is not passed to errorInfoCommon on this path.
                override fun error(errorInfo: String?) {
                }

                override fun next(t: BaseResponse<List<KindInfoBean>>) {
                    // When data is null, nothing changes. Otherwise the server kinds replace the
                    // list and two local shortcuts are appended after them; for example, 6 server
                    // kinds become 8 grid cells, which is two rows in the 4-column grid.
                    t.data?.apply {
                        mListKind.clear()
                        mListKind.addAll(this)

                        // names, imgs and typeArr are parallel arrays read by the same index i.
                        // Adding a shortcut needs an entry at the same position in all three;
                        // otherwise imgs[i] or typeArr[i] throws ArrayIndexOutOfBoundsException.
                        var names = arrayOf("法律服务", "积分兑换")
                        val imgs = arrayOf(R.drawable.sy_jgq_flfw, R.drawable.sy_jgq_jfdh)
                        val typeArr = arrayOf(
                            type_falvfuwu,
                            type_jifenduih
                        )
                        var i = 0
                        for (name in names) {
                            val info = KindInfoBean()
                            info.name = name
                            info.imgResources = imgs[i]!!
                            // The click handler in initMainKindRecyclerAdapter sends id-0 entries
                            // through this type value. That is how these local entries reach their
                            // own screens instead of a category list.
                            info.type = typeArr[i]
                            mListKind.add(info)
                            i += 1
                        }

                        mAdapterKind?.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * 获取需求分类
     */
    private fun requestXuqiuKindList() {
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().kindList(2),
            getMContext(),
            this,
            object : HttpObserver<List<KindInfoBean>>(getMContext()) {
                override fun error(errorInfo: String?) {
                }

                // Replaces the grid with the server kinds only. Unlike the supply list, no local
                // shortcut cells are appended in this mode.
                override fun next(t: BaseResponse<List<KindInfoBean>>) {
                    t.data?.apply {
                        mListKind.clear()
                        mListKind.addAll(this)
                        mAdapterKind?.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * 获取解决方案列表
     */
    private fun requestJiejueFanganList(){
        // All the page-list requests share one pattern. nextInfoCommon or errorInfoCommon is
        // always given the refresh layout, and on success the section list is cleared and refilled
        // from data.list. If data is null, the list keeps its previous items.
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().jiejueFanganList(0,6,1),
            getMContext(),
            this,
            object : HttpObserver<BasePageInfoBean<KindInfoBean>>(getMContext()){
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@MainFragment, errorInfo, getMView().srl)
                }

                override fun next(t: BaseResponse<BasePageInfoBean<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@MainFragment, getMView().srl)
                    t.data?.apply {
                        mListRmjj.clear()
                        mListRmjj.addAll(this.list)
                        mAdapterRmjj?.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * 获取产品推荐列表
     */
    private fun requestChanpinTjList() {
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().chanpinList(null, null, 0, 4, null, null, null, 1),
            getMContext(),
            this,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(getMContext()){
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@MainFragment, errorInfo, getMView().srl)
                }

                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@MainFragment, getMView().srl)
                    t.data?.apply {
                        mListCptj.clear()
                        mListCptj.addAll(this.list)
                        mAdapterCptj?.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * 获取热门推荐列表
     */
    private fun requestRementjList(){
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().renzhengList(0,1,5,null,null,null,null,4,null,0),
            getMContext(),
            this,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(getMContext()){
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@MainFragment, errorInfo, getMView().srl)
                }

                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@MainFragment, getMView().srl)
                    t.data?.apply {
                        mListRmtj.clear()
                        mListRmtj.addAll(this.list)
                        mAdapterRmtj?.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * 获取资讯列表
     */
    private fun requestZixunList(){
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().dongtaiList(1,0,5,null, null, null, null, null, null, 1),
            getMContext(),
            this,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(getMContext()){
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@MainFragment, errorInfo, getMView().srl)
                }

                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@MainFragment, getMView().srl)
                    t.data?.apply {
                        mListZx.clear()
                        mListZx.addAll(this.list)
                        mAdapterZx?.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * 获取最新需求列表
     */
    private fun requestXuqiuList(){
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().xuqiuList(	0,5,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                1),
            getMContext(),
            this,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(getMContext()){
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@MainFragment, errorInfo, getMView().srl)
                }

                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@MainFragment, getMView().srl)
                    t.data?.apply {
                        mListXq.clear()
                        mListXq.addAll(this.list)
                        mAdapterXq?.notifyDataSetChanged()
                    }
                }
            })
    }


    /**
     * 获取首页轮播图
     */
    private fun requestBanner(){
        // The top banner comes from the server. Its error and success helpers get an extra
        // argument of 1 that the other list requests do not pass.
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().bannerList(1),
            getMContext(),
            this,
            object : HttpObserver<BasePageInfoBean<KindInfoBean>>(getMContext()){
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@MainFragment, errorInfo, getMView().srl, 1)
                }

                override fun next(t: BaseResponse<BasePageInfoBean<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@MainFragment, getMView().srl, 1)
                    t.data?.apply {
                        initViewData(this.list)
                    }
                }
            })
    }

    /**
     * 轮播图2
     */
    private fun requestBanner2(){
        // The second banner is built locally from a single drawable with no request, so it is
        // filled immediately on every requestData call, including each refresh.
        val list = ArrayList<KindInfoBean>()
        val entity = KindInfoBean()
        entity.imgResources = R.drawable.sy_banner_1
        list.add(entity)
        initViewData2(list)
    }


    private val mListBanner = ArrayList<KindInfoBean>()
    private val mListBanner2 = ArrayList<KindInfoBean>()

    /**
     * An empty list hides the banner, but initViewTop is still called with it. mListBanner is a
     * val that is refilled in place, so LayoutBanner keeps working on the same list instance
     * across refreshes.
     */
    private fun initViewData(list: List<KindInfoBean>) {
        if (list.isNotEmpty()) {
            getMView().layout_banner.visibility = View.VISIBLE
        } else {
            getMView().layout_banner.visibility = View.GONE
        }

        mListBanner.clear()
        mListBanner.addAll(list)
        getMView().layout_banner.initViewTop(
            getMContext(),
            mListBanner,
            widthBanner,
            heightBanner,
            object : LayoutBanner.BannerClickListener {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                }

                // A nonzero skipId takes precedence and returns early. For example, an item with
                // skipId 12 and a non-empty skipHtml opens QiyeInfoActivity with 12, and the web
                // page is never opened. Only when skipId is 0 is skipHtml tried, and an empty
                // skipHtml makes the tap do nothing.
                override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                    if (info.skipId != 0) {
                        QiyeInfoActivity.newInstance(getMContext(), info.skipId, 0)
                        return
                    }

                    if (!info.skipHtml.isNullOrEmpty()) {
                        WebViewActivity.newInstance(getMContext() as Context, info.skipHtml)
                    }
                }

                override fun addVodLayout(info: KindInfoBean, parentLayout: FrameLayout) {
                    super.addVodLayout(info, parentLayout)
                }
            },
            true, 0, true, true
        )
    }

    private fun initViewData2(list: List<KindInfoBean>) {
        if (list.isNotEmpty()) {
            getMView().layout_banner2.visibility = View.VISIBLE
        } else {
            getMView().layout_banner2.visibility = View.GONE
        }

        mListBanner2.clear()
        mListBanner2.addAll(list)
        getMView().layout_banner2.initViewTop(
            getMContext(),
            mListBanner2,
            widthBanner2,
            heightBanner2,
            object : LayoutBanner.BannerClickListener {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                }

                // This banner only checks skipHtml; skipId is ignored here. An item without
                // skipHtml does nothing when tapped.
                override fun bannerClick(info: KindInfoBean, position: Int, view: View) {

                    if (!info.skipHtml.isNullOrEmpty()) {
                        WebViewActivity.newInstance(getMContext() as Context, info.skipHtml)
                    }
                }

                override fun addVodLayout(info: KindInfoBean, parentLayout: FrameLayout) {
                    super.addVodLayout(info, parentLayout)
                }
            },
            true, AppUtil.dp2px(10f), false, true
        )
    }

    /**
     * isFirstResume is cleared on the first resume whether or not the root exists. postRunnable is
     * therefore called only on later resumes, which restart what onPause cancelled.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        // If the root layout has not been built yet, there are no banners to restart.
        if (!isInitRoot()) {
            isFirstResume = false
            return
        }
        if (!isFirstResume) {
            getMView().layout_banner.postRunnable()
            getMView().layout_banner2.postRunnable()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        // Banner timers are stopped whenever the fragment pauses, and started again by onResume.
        // The isInitRoot() guard skips this when the banners were never built.
        if (!isInitRoot()) return
        getMView().layout_banner.cancelRunnable()
        getMView().layout_banner2.cancelRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isInitRoot()) return
        getMView().layout_banner.cancelRunnable()
        getMView().layout_banner2.cancelRunnable()
    }

    /**
     * Lays the kinds out in a 4-column vertical grid. Nested scrolling is turned off because the
     * list sits inside nest_scroll_view, which does the scrolling.
     */
    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false

        val adapter =
            KindAdapter(list, R.layout.main_item_type_list, list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(i: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(i, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val info = list[position]
                // Entries with id 0 are routed by their type: type_falvfuwu and type_baoxian open
                // XieyiActivity with 5 or 6, and type_jifenduih opens the points list. An id-0
                // entry with any other type does nothing. A nonzero id opens a filtered list:
                // SHOW_TYPE_XUQIU_LIST in any mode other than supply, or SHOW_TYPE_ZHAOSHEJI in
                // supply mode, both passing info.id.
                when  {
                    info.id == 0 -> {
                        when {
                            info.type == type_falvfuwu -> {
                                XieyiActivity.newInstance(getMContext() as Context, 5, "法律服务")
                                return
                            }
                            info.type == type_baoxian -> {
                                XieyiActivity.newInstance(getMContext() as Context, 6, "保险")
                                return
                            }
                            info.type == type_jifenduih -> {
                                ViewPagerListActivity.newInstance(getMContext(), ViewPagerListActivity.SHOW_TYPE_JIFEN_DUIHUAN, 0, "搜索", "积分兑换")
                                return
                            }
                        }
                    }
                    else -> {
                        if (entryType != 0) {
                            ViewPagerListActivity.newInstance(getMContext(), ViewPagerListActivity.SHOW_TYPE_XUQIU_LIST, 0, "请输入需求名称", info.name ?: "", null, info.id)
                            return
                        }else{
                            ViewPagerListActivity.newInstance(getMContext(), ViewPagerListActivity.SHOW_TYPE_ZHAOSHEJI, 0, "搜索", info.name ?: "", null, info.id)
                        }
                    }
                }
            }
        })

        recyclerView.apply {
            val layoutManager = GridLayoutManager(getMContext() as Context,4)
            layoutManager.orientation = RecyclerView.VERTICAL
            // A zero change duration removes the default item animator's cross-fade when items are
            // rebound.
            itemAnimator.changeDuration = 0
            setLayoutManager(layoutManager)
            setAdapter(adapter)
        }

        return adapter
    }

    /**
     * Shows the remen_jiejue items in a 2-column grid. A tap opens the detail page of
     * ViewPagerListActivity, passing the tapped item's id.
     */
    private fun initMainRmjjRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val spacing = AppUtil.dp2px(4f)
        val adapter =
            RmjjAdapter(list, spacing, R.layout.main_item_remen_jiejue_list, list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(i: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(i, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val info = list[position]
                ViewPagerListActivity.newInstance(getMContext(), ViewPagerListActivity.SHOW_TYPE_REMEN_JIEJUE_FA_INFO, 0, "搜索","方案详情", null, info.id)
            }
        })

        recyclerView.apply {
            val layoutManager = GridLayoutManager(getMContext() as Context, 2)
            layoutManager.orientation = RecyclerView.VERTICAL
            itemAnimator.changeDuration = 0
            setLayoutManager(layoutManager)
            setAdapter(adapter)
        }

        return adapter
    }

    /**
     * Product picks appear in a 2-column grid, with 6dp spacing handed to CptjAdapter. A tap opens
     * ChanpinInfoActivity for that item's id.
     */
    private fun initMainCptjRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val spacing = AppUtil.dp2px(6f)
        val adapter = CptjAdapter(
            list,
            spacing,
            R.layout.main_item_chanpin_tuij_list,
            list
        )
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(i: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(i, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val info = list[position]
                ChanpinInfoActivity.newInstance(getMContext() as Context, 0, info.id)
            }
        })

        recyclerView.apply {
            val layoutManager = GridLayoutManager(
                getMContext() as Context,
                2
            )
            layoutManager.orientation = RecyclerView.VERTICAL
            itemAnimator.changeDuration = 0
            setLayoutManager(layoutManager)
            setAdapter(adapter)
        }

        return adapter
    }

    /**
     * RmtjAdapter is given the fragment as well as the list. A tap opens QiyeInfoActivity with the
     * item's id.
     */
    private fun initMainRmtjRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val spacing = AppUtil.dp2px(6f)
        val adapter = RmtjAdapter(
            this@MainFragment,
            list,
            spacing,
            R.layout.main_item_remen_tj_list,
            list
        )
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(i: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(i, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val info = list[position]
                QiyeInfoActivity.newInstance(getMContext(), info.id, 0)
            }
        })

        recyclerView.apply {
            val layoutManager = LinearLayoutManager(
                getMContext() as Context)
            layoutManager.orientation = RecyclerView.VERTICAL
            // Thin gray dividers, inset 12 on both sides, are drawn between rows. Because
            // setShowLastLine(false), no divider appears under the final row.
            val itemDecoration = LinearItemDecoration.Builder(getMContext() as Context)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
            addItemDecoration(itemDecoration)

            itemAnimator.changeDuration = 0
            setLayoutManager(layoutManager)
            setAdapter(adapter)
        }

        return adapter
    }

    /**
     * News rows are separated by 10-high gray_f5 bands that run edge to edge. A tap opens
     * ZixunDetailActivity for the tapped row.
     */
    private fun initMainZxRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val spacing = AppUtil.dp2px(6f)
        val adapter = ZxAdapter(
            this@MainFragment,
            list,
            R.layout.main_item_zixun_list,
            list
        )
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(i: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(i, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val info = list[position]
                ZixunDetailActivity.newInstance(getMContext(), 0, info.id)
            }
        })

        recyclerView.apply {
            val layoutManager = LinearLayoutManager(getMContext() as Context)
            layoutManager.orientation = RecyclerView.VERTICAL
            val itemDecoration: RecyclerView.ItemDecoration = LinearItemDecoration.Builder(
                getMContext() as Context)
                .setSpan(R.dimen.dp_10)
                .setLeftPadding(0f)
                .setRightPadding(0f)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_f5)
                .build()
            addItemDecoration(itemDecoration)

            itemAnimator.changeDuration = 0
            setLayoutManager(layoutManager)
            setAdapter(adapter)
        }

        return adapter
    }

    /**
     * Public so that code holding this fragment can build a horizontal photo strip for one item.
     * The tapped photo's position is ignored: every tap opens the owning item, ZixunDetailActivity
     * when outType is 0 and XuqiuInfoActivity when outType is 1. Any other outType makes taps do
     * nothing.
     */
    public fun initMainZxPhotoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<String>, outInfo: DataInfoBean, outType: Int): BaseRecyclerAdapter<String> {
        recyclerView.isNestedScrollingEnabled = false
        val adapter = ZxPhotoAdapter(
            list,
            0,
            R.layout.main_item_zixun_photo_list,
            list
        )
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(i: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(i, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                if (outType == 0) {
                    ZixunDetailActivity.newInstance(getMContext(), 0, outInfo.id)
                } else if (outType == 1) {
                    XuqiuInfoActivity.newInstance(getMContext() as Context, 0, outInfo.id)
                }
            }
        })

        recyclerView.apply {
            val layoutManager = LinearLayoutManager(getMContext() as Context)
            layoutManager.orientation = RecyclerView.HORIZONTAL
            itemAnimator.changeDuration = 0
            setLayoutManager(layoutManager)
            setAdapter(adapter)
        }

        return adapter
    }

    /**
     * 从字符串json中获取tag列表
     */
    fun getTagListFromJson(json: String?): ArrayList<String>? {
        if (json.isNullOrEmpty()) return null

        try {
            return Gson().fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
        } catch (e: Exception) {
            LogUtil.show("json解析异常", "请求日志")
            e.printStackTrace()
            return null
        }
    }


    /**
     * Demand rows get the same 10-high gray_f5 separators as the news list. No click listener is
     * attached to this adapter here.
     */
    private fun initMainXqRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val spacing = AppUtil.dp2px(6f)
        val adapter = XqAdapter(
            this@MainFragment,
            list,
            R.layout.main_item_xuqiu_list,
            list
        )
        recyclerView.apply {
            val layoutManager = LinearLayoutManager(getMContext() as Context)
            layoutManager.orientation = RecyclerView.VERTICAL
            val itemDecoration: RecyclerView.ItemDecoration = LinearItemDecoration.Builder(
                getMContext() as Context)
                .setSpan(R.dimen.dp_10)
                .setLeftPadding(0f)
                .setRightPadding(0f)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_f5)
                .build()
            addItemDecoration(itemDecoration)

            itemAnimator.changeDuration = 0
            setLayoutManager(layoutManager)
            setAdapter(adapter)
        }

        return adapter
    }

    /**
     * The tuchu_wuye cards scroll horizontally. Tapping any card, whichever item it is, opens the
     * customer-service phone dialog.
     */
    private fun initMainTcWyRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val spacing = AppUtil.dp2px(6f)
        val adapter = TcWyAdapter(list, R.layout.main_item_tuchu_wuy_list, list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(i: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(i, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                requestCallKefuPhone()
       }
        })

        recyclerView.apply {
            val layoutManager = LinearLayoutManager(
                getMContext() as Context)
            layoutManager.orientation = RecyclerView.HORIZONTAL

            itemAnimator.changeDuration = 0
            setLayoutManager(layoutManager)
            setAdapter(adapter)
        }

        return adapter
    }

    /**
     * 弹出客服热线提示框，确认后拨打客服电话
     */
    public fun requestCallKefuPhone() {
        val title = "客服热线"+ Constant.KEFU_PHONE
        val dialog = AppTipDialogFragment.newInstance(
            title, "联系客服", R.color.black,
            true, true, "立即拨打",
            "取消",
            R.color.white, R.color.black)
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                AppUtil.callPhoneToActivity(getMContext(), Constant.KEFU_PHONE)
            }
        })
        dialog.show(childFragmentManager, AppTipDialogFragment::class.java.name)
    }


    /**
     * These type codes are matched against KindInfoBean.type in the kind-grid click handler.
     * type_falvfuwu and type_jifenduih tag the two shortcut cells appended in
     * requestGongyingsKindList, so the compared values must stay distinct from one another.
     */
    private val type_zhaosheji = 1
    private val type_zhaocailiao = 2
    private val type_zhaoshigong = 3
    private val type_zhaojianli = 4
    private val type_zhaozixun = 5
    private val type_falvfuwu = 6
    private val type_baoxian = 7
    private val type_jifenduih = 8

    private val type_sheji = 9
    private val type_cailiao = 10
    private val type_shigong = 11
    private val type_jianli = 12
    private val type_zixun = 13
    private val type_laowu = 14
    private val type_tuchu = 15
    private val type_wuye = 16

    private fun initListKindData() {
    }
    private fun initListKindDataXuqiu() {
    }
}
