/*
 * Shows the detail page for one popular solution, chosen by the objectId argument. The page is a
 * header with an image, title and description, loaded from jiejueFanganInfo, above a ViewPager.
 * The ViewPager holds one RemenJiejueZixunListFragment for the same id. The root layout is built
 * lazily, only once the fragment is visible. A pull-to-refresh reloads both the header and the
 * child list.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import torrevel.hzy.app.R

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

/**
 * 热门解决方案详情
 */
class RemenJiejueInfoParentFragment : BaseFragment() {
    /**
     * Falls back to the default when no arguments are set.
     */
    private var entryType: Int = ENTRY_TYPE_ZHIHUISHEQU_RMJJ
    /**
     * The id is sent to jiejueFanganInfo and passed to the child list fragment. It stays 0 when no
     * arguments are set.
     */
    private var objectId: Int = 0
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Holds the ViewPager's pages. initViewpager fills it with exactly one, which the refresh
     * listener reaches as mList[0].
     */
    private val mList: ArrayList<RemenJiejueZixunListFragment> =  ArrayList()


    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so an absent id becomes 0.
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
            objectId = bundle.getInt("objectId")
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is not visible yet, building is deferred to setUserVisibleHint or
        // onHiddenChanged.
        if (isUserVisible()) { // 首次显示加载内容
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists, and this return keeps the code from touching
        // mView too early.
        if (!isInitView()) return
        // The first visible pass builds the root. Later passes refetch only the header, not the
        // child list.
        if (isUserVisible()) { // 每次可见更新内容
            if(!isInitRoot()){
                initRootLayout()
            }else{
                requestData()
            }
        }
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Unlike setUserVisibleHint, showing the fragment again here builds the root if needed but
        // never refetches.
        if(!isInitView()) return
        if(isUserVisible()){
            if(!isInitRoot()){
                initRootLayout()
            }
        }

    }

    override fun initView(mView: View) {
        val smartRefreshLayout = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val appBarLayout = mView.findViewById<AppBarLayout>(R.id.appBarLayout)
        ViewUtil.initCoordinatorRecycler(smartRefreshLayout,appBarLayout,true,false)
        // The listener runs only on a user pull, after initViewpager below has put the page into
        // mList. Passing true asks the child to reload its list.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(OnRefreshListener {
            requestData()
            mList[0].requestData(true)
        })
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
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jiejueFanganInfo(objectId),
                mContext,this,object :  HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@RemenJiejueInfoParentFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                // A response with null data leaves the header unchanged.
                t.data?.let { initViewData(it) }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@RemenJiejueInfoParentFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })
    }

    private fun initViewData(info: KindInfoBean) {
        val dp4 = AppUtil.dp2px(4F)
        // A null or empty blackUrl falls back to a local drawable, and both cases round the
        // corners by 4dp.
        if (info.blackUrl.isNullOrEmpty()) {
            mView.findViewById<ImageView>(R.id.img_tip_rmjj).setImageURLRound(R.drawable.sy_kpq_zhsq_1, dp4)
        } else {
            mView.findViewById<ImageView>(R.id.img_tip_rmjj).setImageURLRound(info.blackUrl, dp4)
        }
        mView.findViewById<TextViewApp>(R.id.title_tip_text_rmjj).text = info.name ?: ""
        mView.findViewById<TextViewApp>(R.id.content_tip_text_rmjj).text = info.description ?: ""

    }

    private fun initViewpager() {
        // Clearing first keeps a second call from stacking duplicate pages.
        mList.clear()
        val itemFragment = RemenJiejueZixunListFragment.newInstance(1, objectId)
        mList.add(itemFragment)
        // The limit equals the page count (1 here), so every page is kept alive offscreen.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_remen_jiejue_info_parent
    }

    companion object {
        // 智慧社区热门解决方案
        const val ENTRY_TYPE_ZHIHUISHEQU_RMJJ = 0

        /**
         * The keys written here must match the ones read back in onCreate.
         */
        fun newInstance(entryType: Int,objectId: Int) =
                RemenJiejueInfoParentFragment().apply {
                    arguments = Bundle().apply {
                        putInt("objectId", objectId)
                        putInt("entryType", entryType)
                    }
                }
    }

}
