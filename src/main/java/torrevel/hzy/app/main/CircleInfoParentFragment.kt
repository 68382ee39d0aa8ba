/*
 * Shows one circle, chosen by objectId, as a header (logo, name, member count, description,
 * join/leave button) above a one-page viewpager holding CircleListFragment.newInstance(3,
 * objectId). requestData fetches quanziInfo(objectId), and initViewData fills the header from the
 * response. initData, retry, pull-to-refresh and re-showing an already set-up fragment all call
 * requestData. Pull-to-refresh also asks the list page to reload. initView builds mList before the
 * refresh listener can fire, because that listener reads mList[0].
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import torrevel.hzy.app.R
import torrevel.hzy.app.fabu.FabuDongtaiActivity
import torrevel.hzy.app.fabu.ViewPagerListActivity
import torrevel.hzy.app.util.requestCareUser

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.main_fragment_circle_info_parent_list.view.*

/**
 * 圈子信息 fragment
 */
class CircleInfoParentFragment : BaseFragment() {

    private var entryType: Int = 0
    private var objectId: Int = 0
    // After initViewpager this holds exactly one page, which the refresh listener reaches at index
    // 0.
    private val mList: ArrayList<CircleListFragment> = ArrayList()
    // Assigned only in initViewpager; reading it before initView runs would throw.
    private lateinit var mAdapter: FragmentAdapter

    companion object {
        const val ENTRY_TYPE_CIRCLE_INFO = 0
        fun newInstance(entryType: Int, objectId: Int): CircleInfoParentFragment {
            val fragment = CircleInfoParentFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_circle_info_parent_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
            objectId = arguments!!.getInt("objectId")
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Unlike the tab fragment there is no delay flag here, so setup happens in onCreateView
        // only when the fragment is already visible.
        if (isUserVisible())
            initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isUserVisible()) {
            if (!isInitRoot) {
                initRootLayout()
            } else {
                //已初始化时重新请求圈子信息
                requestData()
            }
        }
    }

    // This covers show and hide through fragment transactions, where no visibility hint arrives.
    // Here it only performs the first setup and does not re-fetch.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) return
        if (isUserVisible()) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {
        ViewUtil.initCoordinatorRecycler(mView.srl, mView.appBarLayout, true, false)
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
                // Pull-to-refresh reloads both the circle header and the single list page.
                mList[0].requestData(true)
            }

        })
        initViewpager()
    }

    override fun initData() {
        // The loading state is shown before the first request. retry repeats the same pair after a
        // failure.
        showEmptyLoading()
        requestData()
    }


    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.quanziInfo(objectId), mContext, this,
                object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@CircleInfoParentFragment, mView.srl)
                        // The shared success helper runs first. If data is null, the header keeps
                        // its previous contents.
                        t.data?.let {
                            initViewData(it)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@CircleInfoParentFragment, errorInfo, mView.srl)
                    }
                })
    }

    private fun initViewData(info: DataInfoBean) {
        with(mView) {
            val radius = AppUtil.dp2px(6f)
            // Only the first logo URL is used, drawn with 6dp rounded corners. An empty list falls
            // back to the placeholder drawable.
            val bgUrls = AppUtil.getPhotoRealList(info.logo)
            if (bgUrls.isNotEmpty()) {
                tip_img_qudao.setImageURLRound(bgUrls[0], radius)
            } else {
                tip_img_qudao.setImageURLRound(R.drawable.default_placeholder, radius)
            }

            title_text_qudao.text = info.name
            // For example, memberNum 12 displays as "12位成员".
            person_num_qudao.text = "${info.memberNum}位成员"
            desc_text_qudao.text = info.description
            // The circle's owner gets no join/leave button.
            quanzi_add_tuichu_text.visibility = if (getUserId(mContext) == info.userInfo.userId) View.GONE else View.VISIBLE
            // A nonzero isCare means already joined, so the label offers "退出". A value of 0 shows
            // "+ 加入".
            quanzi_add_tuichu_text.text = if (info.isCare != 0) "退出" else "+ 加入"
            quanzi_add_tuichu_text.setOnClickListener {
                // Taps that isFastClick flags as too quick are dropped, so one press does not send
                // several join/leave requests.
                if (AppUtil.isFastClick()) return@setOnClickListener
                // The request uses type 2 with the circle's id as typeId, and receives the button
                // view itself.
                requestCareUser(mContext, this@CircleInfoParentFragment, info, type = 2, typeId = info.id, mView = quanzi_add_tuichu_text, foot = "")
                quanzi_add_tuichu_text.text = if (info.isCare != 0) "退出" else "+ 加入"
            }
            img_delete_qudao.visibility = View.GONE
            select_tip_img_qudao.visibility = View.GONE
            // Only the owner, and only inside a ViewPagerListActivity, gets showMoreImg(0).
            if (getUserId(mContext) == info.userInfo.userId && mContext is ViewPagerListActivity) (mContext as ViewPagerListActivity).showMoreImg(0)
            fabu_dongtai_img.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                //圈子动态添加
                FabuDongtaiActivity.newInstance(mContext, 0, objectId, 1)
            }
        }
    }

    private fun initViewpager() {
        if (mList.isNotEmpty()) {
            mList.clear()
        }
        val fragment = CircleListFragment.newInstance(3, objectId)
        mList.add(fragment)
        // With one page the limit is 1, so the list page stays alive.
        mView.viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.viewpager.adapter = mAdapter
    }
}
