/*
 * Shows a header with the user's icon and points balance above a pager holding a single
 * JifenDuihuanListFragment. requestData fetches the header info on initData, on retry, on
 * pull-to-refresh and on a PaySuccessEvent. It also runs when the fragment becomes visible again
 * after its root was built. Each successful response updates the icon and the balance field, and
 * both outcomes hand the SmartRefreshLayout to shared helpers. Root setup waits until the fragment
 * is visible, whether at view creation, on a visibility hint or on a hidden-state change.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import torrevel.hzy.app.R
import torrevel.hzy.app.fabu.JifenDuihuanListFragment
import torrevel.hzy.app.mine.ChongzhiJifenActivity

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JifenDuihuanInfoParentFragment : BaseFragment() {

    private var entryType = 0
    private var objectId = 0
    /**
     * Holds the balance from the latest successful response and stays 0.0 until one arrives.
     */
    var balance: Double = 0.0
    /**
     * Typed as JifenDuihuanListFragment so the refresh listener can call requestData on the first
     * page directly.
     */
    private val mList: ArrayList<JifenDuihuanListFragment> = arrayListOf()
    /**
     * Assigned in initViewpager; reading it before that throws, since it is lateinit.
     */
    private lateinit var mAdapter: FragmentAdapter

    companion object {
        const val ENTRY_TYPE_JIFEN_DUIH_LIST = 0
        fun newInstance(
            entryType: Int,
            objectId: Int = 0
        ): JifenDuihuanInfoParentFragment {
            val fragment = JifenDuihuanInfoParentFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave both fields at 0.
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // There is no eager path here: root setup always waits until the fragment is visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Coming back into view after setup re-fetches the user info, so the balance is reloaded
        // each time the page is shown again.
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            } else {
                requestData()
            }
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * Covers show and hide transactions, which do not go through setUserVisibleHint; this path
     * only does first-time setup and does not refresh.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_jifen_duih_info_parent_list
    }

    override fun initView(mView: View) {
        ViewUtil.initCoordinatorRecycler(
            mView.findViewById<SmartRefreshLayout>(R.id.srl),
            mView.findViewById<AppBarLayout>(R.id.appBarLayout),
            true,
            false
        )
        // Pull-to-refresh reloads the header and the first list page; index 0 exists because
        // initViewpager runs at the end of initView, before any refresh can fire.
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener {
                requestData()
                mList[0].requestData(true)
            }

        mView.findViewById<TextViewApp>(R.id.chongzhi_text).setOnClickListener {
            // Quick repeated taps are dropped so that ChongzhiJifenActivity is not launched more
            // than once.
            if (AppUtil.isFastClick()) return@setOnClickListener

            ChongzhiJifenActivity.newInstance(mContext)
        }

        // This local drawable shows until initViewData loads the fetched headIcon.
        mView.findViewById<ImageView>(R.id.header_icon_img).setCircleImageUrl(R.drawable.photo_temp4)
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        // Events that arrive before the root is built are ignored, because the initial load
        // fetches fresh data anyway.
        if (!isInitRoot()) {
            return
        }

        requestData()//刷新
    }

    private fun requestData(){
        // The request is keyed by getUserId(mContext); objectId and entryType play no part in it.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext)),mContext,this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    //成功
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@JifenDuihuanInfoParentFragment,
                        mView.findViewById(R.id.srl)
                    )

                    // A null payload leaves the icon and the balance as they were.
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    // On error the icon and the balance keep their previous values, and the shared
                    // helper receives the refresh layout.
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@JifenDuihuanInfoParentFragment,
                        errorInfo,
                        mView.findViewById(
                            R.id.srl
                        )
                    )
                }
            })
    }

    private fun initViewData(info: PersonInfoBean) {
        mView.let {
            it.findViewById<ImageView>(R.id.header_icon_img).setCircleImageUrl(
                info.headIcon
            )

            // For example, a balance of 12.5 is stored in the field and then passed through
            // AppUtil.formatPrice for the counter text.
            balance = info.walletInfo.balance
            it.findViewById<TextViewApp>(R.id.jifen_num_text).text =
                AppUtil.formatPrice(balance)
        }
    }


    private fun initViewpager() {
        // Cleared so that a second call does not add a duplicate page.
        mList.clear()

        var fragment: JifenDuihuanListFragment =
            JifenDuihuanListFragment.newInstance(0)
        mList.add(fragment)
        // A limit of 1 matches the one page, and the adapter is built without a title list.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter

    }
}
