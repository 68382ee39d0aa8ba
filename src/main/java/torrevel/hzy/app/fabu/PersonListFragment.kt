/*
 * Shows a paged, scrollable list of people fetched with careList, with pull-to-refresh and
 * load-more. newInstance stores the options in the arguments Bundle, and onCreate reads them back.
 * The root layout is built the first time the fragment is visible, from either onCreateView or
 * setUserVisibleHint. The refresh listeners set up in initView call requestData, which hands each
 * page to initViewData; initViewData replaces or appends rows in mList, the list the adapter also
 * uses. In search mode the first load waits until requestSearchData is called.
 */
package torrevel.hzy.app.fabu

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.mine.UserInfoActivity
import torrevel.hzy.app.util.requestCareUser

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

class PersonListFragment : BaseFragment() {

    /**
     * Sent as the second argument of careList on every page request; it is 0 unless newInstance is
     * given a value.
     */
    private var objectId = 0 //对象id
    /**
     * Only ENTRY_TYPE_GUANZHU_LIST changes anything here: it makes the follow button visible on
     * each row.
     */
    private var entryType = ENTRY_TYPE_NORMAL //入口类型
    /**
     * While true, initData skips the first request; requestSearchData clears it before it loads.
     */
    private var isSearch = false //是否搜索
    /**
     * The adapter is given this same list, so rows are changed in place and then notified;
     * assigning a new list would leave the adapter on the old one.
     */
    private val mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    companion object {

        //各功能列表入口
        const val ENTRY_TYPE_NORMAL = 0 //普通
        const val ENTRY_TYPE_GUANZHU_LIST = 1 //关注列表

        /**
         * @param entryType 1：关注列表
         */
        fun newInstance(entryType: Int, objectId: Int = 0, isSearch: Boolean = false): PersonListFragment {
            val fragment = PersonListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the defaults stay: objectId 0, the normal entry type and no search.
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    /**
     * 是否关注列表
     */
    internal fun isGuanzhuList(): Boolean {
        return entryType == ENTRY_TYPE_GUANZHU_LIST
    }

    /**
     * 点击导航栏刷新数据
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Returns early if isInitRoot() is false, so a tab tap before the root layout exists does
        // nothing.
        if (!isInitRoot()) return
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // The drag rate is set to 1 for the automatic refresh and then back to 2.5 for the user's
        // own drags; autoRefresh(0) starts with no delay.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    /**
     * 布局可见时初始化根布局
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // The root layout is built once, the first time the fragment becomes visible after its
        // view exists; onCreateView covers a fragment that is already visible when it is created.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), true)
        mAdapter = initMainRecyclerAdapter(mContext, mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mList)
        //添加下拉刷新监听
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        //添加加载更多监听
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        // In search mode the list stays empty here, and requestSearchData starts the load.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true) //请求数据
        }
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * 重新请求搜索数据
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot()) return
        // With no rows yet, the full loading state is shown; otherwise the rows stay and a loading
        // dialog appears, but only while the fragment is visible.
        if (mList.isEmpty()) showEmptyLoading() else if (isUserVisible()) mContext.showDialogLoading(true)
        requestData(isFirst)
    }

    /**
     * 初始化视图数据
     */
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        //准备数据
        val isNewData = data.pageNum <= 1
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more is turned off once the server marks the last page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        //清除原数据
        if (isNewData) mList.clear()
        // Taken before addAll so that only the new rows are notified; for example, 10 existing
        // rows plus 10 new ones notifies positions 10 to 19.
        val startPosition = mList.size
        //刷新适配器
        mList.addAll(data.list)
        if (isNewData) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(startPosition, data.list.size)
        // The empty view shows only if no rows are left at all, so an empty later page keeps the
        // rows already shown.
        if (mList.isEmpty()) showEmptyNoDataView()
    }

    /**
     * 接口请求
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) pageNum = 0
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.careList(pageNum, objectId, 1, pageSize), mContext, this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                // The shared success handling runs before the page is applied; a reply with null
                // data leaves the list as it was.
                BaseRequestUtil.nextInfoCommon(mContext, this@PersonListFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                t.data?.let { initViewData(it) }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@PersonListFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })
    }

    /**
     * 删除提示框
     */
    private fun deleteTipDialog(info: DataInfoBean) {
        // The row is removed only when the user confirms in the dialog.
        val tipDialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        tipDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info)
            }
        })
        tipDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**
     * 请求删除数据
     */
    private fun requestDeleteData(info: DataInfoBean) {
        // Looks the row up by id, so it works even if the bean passed in is not the same object as
        // the one in the list; if no id matches, nothing changes. The row is removed from this
        // list only, and this method sends no request.
        val index = mList.indexOfFirst { it.id == info.id }
        if (index < 0) return
        mList.removeAt(index)
        mAdapter?.notifyItemRemoved(index)
        if (mList.isEmpty()) showEmptyNoDataView()
        // After 500 ms every remaining row is rebound, so the data each row shows matches its new
        // position after the removal.
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Returns a new list of the rows whose isSelectBase flag is set, in list order; the list is
     * empty when none are selected.
     */
    fun getSelectList(): ArrayList<DataInfoBean> {
        val list = ArrayList<DataInfoBean>()
        mList.forEach {
            if (it.isSelectBase) list.add(it)
        }
        return list
    }

    /**
     * 设置底部发表按钮文字
     */
    private fun setFabiaoText() {
        // Acts only when the host is ViewPagerListActivity; with three rows selected the label
        // reads "确定(3)", and with none it reads "确定".
        if (mContext is ViewPagerListActivity) {
            val list = getSelectList()
            if (list.isEmpty()) {
                (mContext as ViewPagerListActivity).setFabiaoText("确定")
            } else {
                (mContext as ViewPagerListActivity).setFabiaoText("确定(${list.size})")
            }
        }
    }

    /**
     * 初始化人员列表
     */
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Turning off clipToPadding lets rows scroll under the RecyclerView's padding instead of
        // being cut off at it.
        recyclerView.clipToPadding = false
        AppUtil.dp2px(6f)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_person_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    //初始化用户信息
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_person_list).setCircleImageUrl(bean.hisInfo.headIcon)
                    // Any non-zero sex value shows tx_xb_v, and 0 shows tx_xb_n.
                    itemView.findViewById<ImageView>(R.id.sex_tip_img_person_list).setImageResource(if (bean.hisInfo.sex != 0) R.drawable.tx_xb_v else R.drawable.tx_xb_n)
                    itemView.findViewById<TextViewApp>(R.id.title_text_person_list).text = bean.hisInfo.nickname
                    // Joins company name and position with " · ". A null name becomes empty, and
                    // an empty position is left out: name "A" with no position gives "A", and no
                    // name with position "B" gives " · B".
                    itemView.findViewById<TextViewApp>(R.id.zhiwu_text_person_list).text = "${bean.hisInfo.enterpriseName ?: ""}${if (bean.hisInfo.enterprisePosition.isNullOrEmpty()) "" else " · ${bean.hisInfo.enterprisePosition}"}"
                    //隐藏默认选中
                    itemView.findViewById<ImageView>(R.id.select_tip_img_person_list).visibility = View.GONE

                    //设置关注状态
                    itemView.findViewById<TextViewApp>(R.id.guanzhu_text_person_list).visibility = if (isGuanzhuList()) View.VISIBLE else View.GONE
                    // A non-zero isCare means the user is already followed, so the button offers
                    // "取消关注".
                    itemView.findViewById<TextViewApp>(R.id.guanzhu_text_person_list).text = if (bean.hisInfo.isCare != 0) "取消关注" else "关注"

                    itemView.findViewById<TextViewApp>(R.id.guanzhu_text_person_list).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Fast repeated taps are dropped, so only one follow request is sent.
                            if (AppUtil.isFastClick()) return
                            // Passes the row's user, hisType and id along with the button view
                            // itself to requestCareUser.
                            requestCareUser(mContext, this@PersonListFragment, bean.hisInfo, bean.hisType, bean.hisInfo.id, itemView.findViewById<TextViewApp>(R.id.guanzhu_text_person_list), "")
                        }
                    })
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // The bean is read from the list by position at the moment of the tap, not when
                // the row was bound.
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.hisInfo.id)
            }
        })
        val manager: ScrollLinearLayoutManager = ScrollLinearLayoutManager(baseActivity)
        manager.orientation = RecyclerView.VERTICAL
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_12).setRightPadding(R.dimen.dp_12).setShowLastLine(false).setColorResource(R.color.gray_e1).build())
        // With change animations off, notifyDataSetChanged redraws rows without a crossfade.
        recyclerView.itemAnimator.changeDuration = 0 //取消item刷新动画
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
}
