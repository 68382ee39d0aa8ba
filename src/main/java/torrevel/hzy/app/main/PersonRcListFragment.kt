/*
 * Shows a paged, pull-to-refresh list of person records in a RecyclerView and loads each page
 * through BaseRequestUtil using the jianLiList call. The entryType argument decides the mode: only
 * ENTRY_TYPE_SHOUCANG turns on swipe-to-delete and sends the user id and entry type with the
 * request. Results land in initViewData, which fills the one mList that the adapter also reads.
 * The root layout is built lazily, only once the fragment is visible. A search-mode instance loads
 * nothing until requestSearchData is called.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.util.requestCollectContent

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

class PersonRcListFragment : BaseFragment() {
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Read from the arguments in onCreate but not used in the request or the rows.
     */
    private var objectId: Int = 0//职位id
    internal var entryType: Int = 0 //入口类型 普通：0  收藏：1  我的简历：2
    /**
     * While true, initData skips the first load. requestSearchData clears it.
     */
    private var isSearch: Boolean = false //搜索不用请求数据

    /**
     * Decides both swipe-menu availability in each row and whether the list gets vertical padding
     * in initMainRecyclerAdapter.
     */
    internal fun isSwipeEnable(): Boolean {
        return entryType == ENTRY_TYPE_SHOUCANG
    }

    override fun getEmptyLayout(): View {
        return getMView().findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys must match the ones written by newInstance. With no arguments, all three fields
        // keep their defaults.
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun initView(mView: View) {
        mAdapter = initMainRecyclerAdapter(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mList)
        // The last argument enables pull-to-refresh unless isDisAllowRefresh says otherwise.
        ViewUtil.initSrlRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), !isDisAllowRefresh())
        // Refresh restarts from page 0, while load-more continues from the current page counter.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        if (isSearch) {
            return
        }
        showEmptyLoading()
        requestData(true)
    }

    /**
     * The adapter holds this same list instance, so it is only ever changed in place and then
     * followed by a notify call.
     */
    private val mList: ArrayList<DataInfoBean> = ArrayList()

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        val dp6 = AppUtil.dp2px(6f)
        recyclerView.clipToPadding = false
        // Non-swipe lists get 10dp of top and bottom padding. With clipToPadding off, rows still
        // scroll through that padding.
        if (!isSwipeEnable()) {
            val dp = AppUtil.dp2px(10f)
            recyclerView.setPadding(0, dp, 0, dp)
        }
        val adapter: BaseRecyclerAdapter<DataInfoBean> =
                object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_person_rc_list, list) {
                    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                        return MainViewHolder(view)
                    }

                    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                        if (holder is MainViewHolder) {
                            val itemView = holder.itemView
                            // The bean is captured at bind time, so the click listeners below act
                            // on the record shown in this row.
                            val bean = list[position]
                            //SwipeMenuLayout
                            val swipeMenuLayout: SwipeMenuLayout = itemView.findViewById(R.id.swipe_menu_layout_xuqiu)
                            swipeMenuLayout.setSwipeEnable(isSwipeEnable())
                            //SwipeMenuLayout delete
                            itemView.findViewById<TextViewApp>(R.id.delete_text_xuqiu).setOnClickListener {
                                if (AppUtil.isFastClick()) return@setOnClickListener
                                deleteTipDialog(bean)
                            }
                            itemView.findViewById<TextViewApp>(R.id.title_text_person).setText(bean.name)
                            // Produces "enterpriseName · enterprisePosition", or just the name
                            // when the position is empty. The whole line is hidden when the name
                            // is empty.
                            itemView.findViewById<TextViewApp>(R.id.content_text_person).setText("${bean.userInfo.enterpriseName}${if (bean.userInfo.enterprisePosition.isNullOrEmpty()) "" else " · ${bean.userInfo.enterprisePosition}"}")
                            itemView.findViewById<TextViewApp>(R.id.content_text_person).visibility = if (bean.userInfo.enterpriseName.isNullOrEmpty()) View.GONE else View.VISIBLE
                            // Example with workYears "3", education "B", salary "S": "3年" + "  |
                            // B" + "  |  S". With workYears "0": year is "", so edu is "B" and the
                            // text is "B  |  S". With only salary set, the text is "S".
                            val year = if (!bean.workYears.isNullOrEmpty() && bean.workYears != "0") "${bean.workYears}年" else ""
                            val edu = if (bean.education.isNullOrEmpty()) "" else if (year.isNotEmpty()) "  |  ${bean.education}" else bean.education
                            val salary = if (bean.salary.isNullOrEmpty()) "" else if (year.isEmpty() && edu.isEmpty()) bean.salary else "  |  ${bean.salary}"
                            itemView.findViewById<TextViewApp>(R.id.tip_text_person).setText(year + edu + salary)
                            itemView.findViewById<CircleImageView>(R.id.header_icon_img_person).setCircleImageUrl(bean.photo)
                            // A sex value of 0 picks tx_xb_n. Any other value, including unknown
                            // ones, picks tx_xb_v.
                            itemView.findViewById<ImageView>(R.id.sex_tip_img_person).setImageResource(if (bean.sex == 0) R.drawable.tx_xb_n else R.drawable.tx_xb_v)
                            itemView.findViewById<TextViewApp>(R.id.description_text_person).setText(bean.intro)

                            itemView.findViewById<LinearLayout>(R.id.content_layout_person).setOnClickListener {
                                if (AppUtil.isFastClick()) return@setOnClickListener
                                // Passes entryType along, so the detail screen opens in the same
                                // mode as this list.
                                PersonRencaiInfoActivity.newInstance(mContext, entryType, bean.id)
                            }
                        }
                    }
                }
        val linearLayoutManager = ScrollLinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_10)
                .setLeftPadding(0f)
                .setRightPadding(0f)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_f5)
                .build())
        // A zero change duration makes change notifications redraw rows without the default
        // cross-fade.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Does nothing until the root layout exists, because the views below are only set up then.
        if (!isInitRoot()) {
            return
        }
        getMView().findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // The programmatic refresh runs with a drag rate of 1. Then 2.5 is restored for manual
        // pulls.
        getMView().findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        getMView().findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        getMView().findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Fires before any view exists, so it waits for initView. After that, the first time the
        // page becomes visible, it builds the root layout.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A page that is already visible at creation builds its root here. Otherwise
        // setUserVisibleHint does it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        // Clearing the flag means a later initData will no longer skip its request.
        isSearch = false
        if (!isInitRoot()) {
            return
        }
        // With no rows, the empty-page loading state is shown. With rows already on screen, a
        // loading dialog is shown instead, and only if the page is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // The server's pageNum decides whether the list is replaced: 1 or less means start over.
        val isFirstPage = data.pageNum <= 1
        // The local counter moves up one per successful page. After a refresh that requested page
        // 0, the next load-more requests page 1.
        setPageNum(getPageNum() + 1)
        setLastPage(data.isIsLastPage)
        getMView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage())
        if (isFirstPage) {
            mList.clear()
        }
        // Taken before addAll, so the range notification starts at the first new row. For example,
        // 10 existing rows plus 10 new ones insert at positions 10 to 19.
        val positionStart: Int = mList.size
        mList.addAll(data.list)
        if (isFirstPage) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(positionStart, data.list.size)
        }
        // Reached also when the first page comes back empty, so the no-data view replaces the
        // list.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    /**
     * Only ENTRY_TYPE_SHOUCANG sends the user id. Every other mode passes null.
     */
    private fun requestGetUserId(): Int? {
        return if (entryType == ENTRY_TYPE_SHOUCANG) {
            getUserId(mContext)
        } else null
    }

    private fun requestGetEntryType(): Int? {
        return if (entryType == ENTRY_TYPE_SHOUCANG) {
            ENTRY_TYPE_SHOUCANG
        } else null
    }

    private fun requestGetXueliStr(): String? {
        // The filter values come from a parent PersonTabFragment. Under any other parent, the
        // filter is sent as null.
        return if (parentFragment is PersonTabFragment) (parentFragment as PersonTabFragment).requestGetXueliStr() else null
    }

    private fun requestGetXinziStr(): String? {
        return if (parentFragment is PersonTabFragment) (parentFragment as PersonTabFragment).requestGetXinziStr() else null
    }

    private fun requestGetJingyanStr(): String? {
        return if (parentFragment is PersonTabFragment) (parentFragment as PersonTabFragment).requestGetJingyanStr() else null
    }

    /**
     * 人才列表，收藏， 简历列表
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        // Resetting to 0 makes the request below fetch the first page. initViewData then decides
        // whether to clear the list.
        if (isFirst) {
            setPageNum(0)
        }

        BaseRequestUtil.requestApiPageList(
                BaseRequestUtil.httpApi.jianLiList(getPageNum(), pageSize, requestGetUserId(),
                        if (getKeyWord().isEmpty()) null else getKeyWord(),
                        requestGetEntryType(),
                        requestGetXueliStr(),
                        requestGetXinziStr(),
                        requestGetJingyanStr()
                ),
                mContext,
                this,
                object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                        // Runs before the data check, so the shared success handling runs even
                        // when t.data is null.
                        BaseRequestUtil.nextInfoCommon(mContext, this@PersonRcListFragment, getMView().findViewById(R.id.srl))
                        t.data?.apply {
                            initViewData(this)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@PersonRcListFragment, errorInfo, getMView().findViewById(R.id.srl))
                    }
                })
    }

    internal fun deleteTipDialog(info: DataInfoBean) {
        val dialogFragment = AppTipDialogFragment.newInstance("确定取消收藏吗?")
        dialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            // The cancel request is sent, and the row is removed right away without waiting for
            // its response.
            override fun onConfirmClick() {
                //请求取消收藏接口
                requestCollectContent(mContext, this@PersonRcListFragment, info, 2, info.id, null, "")
                requestDeleteData(info)
            }
        })
        dialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestDeleteData(info: DataInfoBean) {
        BaseRequestUtil.nextInfoCommon(mContext, this@PersonRcListFragment, null, 1)

        // Matches by identity, so only the exact bean bound to the tapped row is removed. A
        // missing bean, for example after a second confirm, returns early.
        val index = mList.indexOfFirst { it === info }
        if (index < 0) return
        mList.removeAt(index)
        mAdapter?.notifyItemRemoved(index)
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // After the removal animation has had 500 ms to run, every row is rebound.
        ExecutorObj.delayInvoke(mContext,  500L, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }

        })
    }

    private fun isDisAllowRefresh(): Boolean {
        return false
    }


    companion object {
        const val ENTRY_TYPE_NORMAL = 0 //首页人才  已发布需求
        const val ENTRY_TYPE_SHOUCANG = 1 //收藏
        const val ENTRY_TYPE_WODEJIANLI = 2 //我的简历
        const val ENTRY_TYPE_SEARCH_RENCAI = 3 //搜索人才关键字

        /**
         * Defaults give a normal-mode, non-search list with objectId 0.
         */
        fun newInstance(entryType: Int = 0, objectId: Int = 0, isSearch: Boolean = false): PersonRcListFragment {
            val fragment = PersonRcListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_person_list
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down ExecutorObj, the same object used for the delayed rebind in
        // requestDeleteData.
        ExecutorObj.destroy()
    }
}
