/*
 * Shows a category banner carousel above a view pager that holds a single ZhaoshejiBotFragment
 * page. Building the root layout is put off until the fragment is visible, using the isInitView,
 * isUserVisible and isInitRoot flags of its base class. Once built, pull-to-refresh reloads both
 * the banner and the child page. The banner's auto-scroll is started and stopped from onResume,
 * onPause and onDestroy. Search keywords are passed on to every child page.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import torrevel.hzy.app.R
import torrevel.hzy.app.common.WebViewActivity

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.LayoutBanner

import kotlinx.android.synthetic.main.main_fragment_zhaosheji.view.*

class ZhaoshejiFragment : BaseFragment() {

    // Holds the banner items now shown; it is cleared and refilled on each banner response.
    private var mListBanner: ArrayList<KindInfoBean> = arrayListOf()
    // Set in initView and passed to the banner on every reload, so the banner size stays the same
    // across refreshes.
    private var widthBanner = 0
    private var heightBanner = 0

    // These are filled from the arguments in onCreate and passed on unchanged to the child page.
    private var entryType = 0
    private var objectType = 0
    private var objectId = 0
    private var categoryName = ""

    companion object {
        /**
         * Values go into a Bundle rather than fields so they are restored when the system
         * recreates the fragment. An empty categoryName later hides the banner and skips its
         * request.
         */
        fun newInstance(
            entryType: Int,
            objectType: Int,
            objectId: Int,
            categoryName: String = ""
        ): ZhaoshejiFragment {
            val fragment = ZhaoshejiFragment()
            val bundle = Bundle().apply {
                putInt("entryType", entryType)
                putInt("objectType", objectType)
                putInt("objectId", objectId)
                putString("categoryName", categoryName)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            categoryName = getString("categoryName")
            entryType = getInt("entryType")
            objectType = getInt("objectType")
            objectId = getInt("objectId")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, building waits for setUserVisibleHint or
        // onHiddenChanged.
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can run before the view exists, so nothing is touched until initView
        // has run.
        if (!isInitView) {
            return
        }
        // The first time it becomes visible, the root is built. Each later time, it reloads the
        // data.
        if (isUserVisible) {
            //第一次可见
            if (!isInitRoot) {
                initRootLayout()
            } else {
                requestData()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) {
            return
        }
        // Unlike setUserVisibleHint, showing the fragment again here only builds the root once and
        // never reloads.
        if (isUserVisible) {   //第一次显示
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_zhaosheji
    }

    override fun initView(mView: View) {
        ViewUtil.initCoordinatorRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.appBarLayout),
            true, false
        )
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
            // Index 0 is the only page added by initViewpager. Passing true asks it to reload from
            // the start.
            mList[0].requestData(true)
        }
        //轮播图
        widthBanner = AppUtil.displayW
        // The banner keeps a 2.1:1 ratio. For example, a width of 1080 gives a height of 514.
        heightBanner = (widthBanner / 2.1f).toInt()
        mView.layout_banner.viewSetLayoutParamsWh(widthBanner, heightBanner)

        mView.tuijian_tip_text.text = "推荐"
        mView.tuijian_tip_text.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.tj_fire,
            0,
            0,
            0
        )
        mView.chakangengduo_text.setOnClickListener {
            AppUtil.isFastClick()
        }
        initViewpager()
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        requestBanner()
        // The base helper gets the refresh layout so the page can update its loading or refresh
        // state. The banner request above runs on its own.
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.srl)
    }

    private fun requestBanner() {

        // With no category there is no banner type to ask for, so the banner is hidden and no
        // request is sent.
        if (categoryName.isEmpty()) {
            mView.layout_banner.visibility = View.GONE
            return
        }
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().bannerList(
                when {
                    categoryName.contains("设计") -> 3
                    categoryName.contains("材料") -> 4
                    categoryName.contains("施工") -> 5
                    categoryName.contains("监理") -> 6
                    categoryName.contains("咨询") -> 7
                    else -> -1
                }
            ), mContext,
            this, object : HttpObserver<BasePageInfoBean<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhaoshejiFragment, mView.srl, 1)
                    // If data or list is null, the banner keeps what it showed before.
                    t.data?.list?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ZhaoshejiFragment,
                        errorInfo,
                        mView.srl, 1
                    )
                }
            }
        )
    }

    private fun initViewData(list: List<KindInfoBean>) {

        // An empty list hides the banner, but the empty list is still passed to initViewTop.
        if (list.isNotEmpty()) {
            mView.layout_banner.visibility = View.VISIBLE
        } else {
            mView.layout_banner.visibility = View.GONE
        }
        mListBanner.clear()
        mListBanner.addAll(list)

        mView.layout_banner.initViewTop(mContext,
            mListBanner,
            widthBanner,
            heightBanner,
            object : LayoutBanner.BannerClickListener {
                override fun bannerClick(info: KindInfoBean, position: Int, view: View) {

                    // A non-zero skipId wins over skipHtml. If there is neither, the tap does
                    // nothing.
                    if (info.skipId != 0) {

                        QiyeInfoActivity.newInstance(mContext, info.skipId, 0)
                    } else if (!info.skipHtml.isNullOrEmpty()) {
                        WebViewActivity.newInstance(mContext, info.skipHtml)
                    }

                }
            },
            true,
            0,
            true,
            true
        )
    }

    // Stops the first onResume after the root is built from calling postRunnable. Later resumes
    // restart the auto-scroll that onPause cancelled.
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        // The flag is cleared even when the root is not built, so the first resume after a delayed
        // build does restart the carousel.
        if (!isInitRoot) {
            isFirstResume = false
            return
        }
        if (!isFirstResume) {
            mView.layout_banner.postRunnable()
        }
        isFirstResume = false
    }


    override fun onPause() {
        super.onPause()
        // The banner is only set up once the root exists, so the cancel is skipped until then.
        if (!isInitRoot) {
            return
        }
        mView.layout_banner.cancelRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isInitRoot) {
            return
        }
        mView.layout_banner.cancelRunnable()
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot) {
            return
        }
        // Every child page gets the current keyWord and reloads from the start; the isFirst
        // argument is not used.
        if (mList.size > 0) {
            mList.forEach {
                it.keyWord = keyWord
                it.requestSearchData(true)
            }
        }
    }

    private lateinit var mAdapter: FragmentAdapter
    private val mList = arrayListOf<ZhaoshejiBotFragment>()

    private fun initViewpager() {

        // Clearing first stops duplicate child pages if initView runs again for a new view.
        mList.clear()
        mList.add(
            ZhaoshejiBotFragment.newInstance(
                entryType, objectType, objectId
            )
        )
        // The offscreen limit equals the page count, so every page stays alive; here that is 1.
        mView.viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.viewpager.adapter = mAdapter
    }

}
