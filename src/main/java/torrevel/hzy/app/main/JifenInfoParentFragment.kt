/*
 * Shows the current user's balance above a ViewPager that holds one JifenmxListFragment page. The
 * root layout is built only once the fragment is visible: onCreateView builds it right away if it
 * is already visible, and setUserVisibleHint or onHiddenChanged build it later otherwise.
 * requestData fetches the user's info and writes the formatted wallet balance into jifen_num_text.
 * It runs from initData, retry, pull-to-refresh, a PaySuccessEvent, and each later time the
 * user-visible hint turns on.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import torrevel.hzy.app.R
import torrevel.hzy.app.fabu.JifenmxListFragment
import torrevel.hzy.app.fabu.ViewPagerListActivity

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
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JifenInfoParentFragment : BaseFragment() {
    companion object {
        const val ENTRY_TYPE_JIFEN_LIST = 0


        /**
         * Both values go into the arguments bundle, and onCreate reads them back under the same
         * keys; objectId defaults to 0.
         */
        fun newInstance(
            entryType: Int,
            objectId: Int = 0
        ): JifenInfoParentFragment {
            val fragment = JifenInfoParentFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_jifen_info_parent_list
    }

    /**
     * Uses mView!!, so it is only valid after the view has been created.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<FrameLayout>(R.id.root_layout)
    }

    private var entryType = 0
    private var objectId = 0
    /**
     * Holds the ViewPager pages; only index 0 is ever filled, and the refresh listener relies on
     * that.
     */
    private val mList = mutableListOf<JifenmxListFragment>()
    private lateinit var mAdapter: FragmentAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, both fields keep their default of 0.
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, the root is not built here; a later visibility
        // callback builds it.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view exists are ignored.
        if (!isInitView()) return
        if (isUserVisible()) {
            // The first visible hint only builds the root and returns without requesting data;
            // each later visible hint fetches the balance again.
            if (!isInitRoot()) {
                initRootLayout()
                return
            }
            requestData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        // Unlike setUserVisibleHint, becoming unhidden only builds a missing root and never
        // fetches the balance again.
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                return
            }
        }
    }

    override fun initView(mView: View) {
        ViewUtil.initCoordinatorRecycler(
            mView.findViewById<SmartRefreshLayout>(R.id.srl),
            mView.findViewById<AppBarLayout>(R.id.appBarLayout),
            true,
            false
        )
        // initViewpager runs at the end of initView, so mList[0] exists by the time a refresh can
        // fire; the page is told to reload with true.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                requestData()
                mList[0].requestData(true)
            }
        })

        mView.findViewById<TextViewApp>(R.id.jifenduihuan_text).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Rapid repeat taps are dropped.
                if (AppUtil.isFastClick()) return
                ViewPagerListActivity.newInstance(mContext!!,ViewPagerListActivity.SHOW_TYPE_JIFEN_DUIHUAN,0,"搜索","积分兑换")
            }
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

    /**
     * Handled on the main thread and ignored until the root layout has been built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun eventInfo(event: PaySuccessEvent) {
        if (!isInitRoot()) return
        requestData()
    }

    /**
     * Asks the userInfo API for getUserId's account; both callbacks hand the srl refresh layout to
     * the common helpers.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi()
                .userInfo(getUserId(mContext!!)),
            mContext!!, this, object : HttpObserver<PersonInfoBean>(mContext) {

                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext!!, this@JifenInfoParentFragment, mView!!.findViewById(R.id.srl))
                    // A response with null data leaves the previously shown balance unchanged.
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext!!, this@JifenInfoParentFragment, errorInfo, mView!!.findViewById(R.id.srl))
                }
            })
    }


    private fun initViewData(
        info: PersonInfoBean
    ) {
        // The balance is formatted through AppUtil.formatPrice before it is shown.
        mView!!.findViewById<TextViewApp>(R.id.jifen_num_text).setText(
            AppUtil.formatPrice(info.walletInfo.balance)
        )

    }

    private fun initViewpager() {
        // Clearing first keeps a repeated call from adding duplicate pages.
        mList.clear()
        val userMxList = JifenmxListFragment.newInstance(0)
        mList.add(userMxList)

        //设置缓存大小 需要和列表数量大小保持一致
        mView!!.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        // Uses childFragmentManager because the pages are nested inside this fragment.
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView!!.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }
}
