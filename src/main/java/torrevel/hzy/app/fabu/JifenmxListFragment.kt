/*
 * Shows one paged list for the current user, either points-detail entries or exchange records,
 * chosen by the entryType argument. newInstance packs the arguments, onCreate reads them back, and
 * the root layout is built lazily once the fragment is visible. initView wires pull-to-refresh and
 * load-more to requestData, which picks the endpoint by entry type and hands each page to
 * initViewData to replace or extend mList. pageNum is shared state: a first request resets it to 0
 * and each successful page increments it. A PaySuccessEvent reloads from the start with a larger
 * page size.
 */
package torrevel.hzy.app.fabu

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.max

/**
 * The same list layout and adapter serve both modes; only the endpoint and the row text change.
 */
class JifenmxListFragment: BaseFragment() {

    private var objectId:Int = 0
    private var entryType:Int = 0// 0 积分明细 1 兑换记录
    /**
     * When true, initData skips the automatic first load until requestSearchData clears the flag
     * and loads.
     */
    private var isSearch = false
    private var mAdapter : BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList:ArrayList<DataInfoBean> = ArrayList()


    /**
     * These constants are the only entryType values the class checks.
     */
    companion object{

        const val ENTRY_TYPE_MINGXI_BOT = 0
        const val ENTRY_TYPE_DUIHUAN_JILU = 1

        // Arguments go into a Bundle so they survive recreation; the keys must match those read in
        // onCreate.
        fun newInstance(
            entryType:Int,
            objectId:Int = 0,
            isSearch:Boolean = false
        ) : JifenmxListFragment {
            val fragment = JifenmxListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType",entryType)
            bundle.putBoolean("isSearch",isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    fun isDuihuanjl():Boolean = entryType == ENTRY_TYPE_DUIHUAN_JILU

    /**
     * Scrolls to the top, then triggers a refresh with the header drag rate capped at 1.0, and
     * restores 2.5 for manual pulls.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1.0f)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }
    /**
     * The visibility hint can arrive before the view exists, so the isInitView guard defers to
     * onCreateView in that case.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()){
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A fragment that is already visible when its view is created builds its root now;
        // otherwise setUserVisibleHint does it later.
        if (isUserVisible){initRootLayout()}
        return mView
    }

    /**
     * In points-detail mode this is true, so initSrlRecycler receives false and pull-to-refresh is
     * not enabled there.
     */
    private fun isDisAllowRefresh():Boolean = entryType == ENTRY_TYPE_MINGXI_BOT

    override fun initView(mView: View) {

        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view),
            !isDisAllowRefresh()
        )

        mAdapter = initMainRecyclerAdapter(
            mContext,mView.findViewById(R.id.recycler_view),mList
        )
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(p0: RefreshLayout) {
                requestData(true)
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener{
            override fun onLoadmore(p0: RefreshLayout) {
                requestData(false)
            }
        })
    }

    /**
     * In search mode nothing loads until requestSearchData is called.
     */
    override fun initData() {
        if (!isSearch){
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot()) return
        // An empty list shows the full-page loading state; a non-empty list keeps its rows and
        // shows a dialog only while visible.
        if (mList.isEmpty()) showEmptyLoading()
        else if (isUserVisible) mContext.showDialogLoading(true)
        requestData(isFirst)
    }

    /**
     * A response whose pageNum is 0 or 1 counts as a refresh and replaces the list; any later page
     * is appended.
     */
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>){
        val isRefresh = data.pageNum <= 1
        // The local counter advances once per successful page, so the next load-more asks for the
        // following page.
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more is turned off once the server reports the last page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        if (isRefresh) mList.clear()

        // The insert position is taken before addAll, e.g. 10 rows plus 10 new ones notifies an
        // insert at 10 with count 10.
        val startIndex = mList.size
        mList.addAll(data.list)
        if (isRefresh) mAdapter?.notifyDataSetChanged()
        else mAdapter?.notifyItemRangeInserted(startIndex, data.list.size)
        if (mList.isEmpty()) showEmptyNoDataView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event:PaySuccessEvent) {
        if (!isInitRoot()) return
        // Reloads from page 0 with a page size big enough to cover what was already loaded, e.g.
        // pageNum 3 gives 30 rows, and pageNum 0 or 1 gives 20.
        requestData(true,max(pageNum, 2) * 10)
    }

    fun requestData(isFirst:Boolean, pageSize:Int = 10) {
        // Resetting pageNum here makes every first request start from page 0, whatever was loaded
        // before.
        if (isFirst){pageNum = 0}
        val request = if (isDuihuanjl()){// 兑换记录
            BaseRequestUtil.getHttpApi().duihuanMingxiList(
                getUserId(mContext),pageNum,pageSize
            )
        }else{// 积分明细
            BaseRequestUtil.getHttpApi().jifenZhangdanList(
                getUserId(mContext),pageNum,pageSize
            )
        }
        BaseRequestUtil.requestApiPageList(request, mContext,  this ,object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext){
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                // The shared success handling runs before the data is applied; a null data field
                // leaves the list as it was.
                BaseRequestUtil.nextInfoCommon(mContext, this@JifenmxListFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                t.data?.let { initViewData(it) }
            }
            override fun error(errorInfo: String?) {
                // Failures go through the common error handler with the same refresh layout.
                BaseRequestUtil.errorInfoCommon(mContext, this@JifenmxListFragment, errorInfo, mView.findViewById(R.id.srl))
            }
        })
    }

    /**
     * Asks for confirmation and removes the row only on the confirm click.
     */
    private fun deleteTipDialog(info: DataInfoBean){
        AppTipDialogFragment.newInstance("确定删除该数据吗?").apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
                override fun onConfirmClick() {
                    requestDeleteData(info)
                }
            }
        }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }
    private fun requestDeleteData(
        info: DataInfoBean
    ) {
        // Rows are matched by id, so a row that is no longer present returns without changing
        // anything.
        val index = mList.indexOfFirst { it.id == info.id }
        if (index < 0) return
        mList.removeAt(index)
        mAdapter?.notifyItemRemoved(index)
        if (mList.isEmpty()) showEmptyNoDataView()

        // Rows bind by index into the list, so rows below the removed one keep stale positions; a
        // full rebind after 500 ms refreshes them once the remove animation has had time to run.
        ExecutorObj.delayInvoke(mContext,500L,object : ExecutorObj.DelayCallBack{
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })

    }
    /**
     * Returns a new list of the rows whose isSelectBase flag is set, in display order.
     */
    fun getSelectList():ArrayList<DataInfoBean>{
        val list = ArrayList<DataInfoBean>()
        mList.forEach {
            if (it.isSelectBase) list.add(it)
        }
        return list
    }
    private fun setFabiaoText(){
        val context = mContext
        // The label changes only when the host is a ViewPagerListActivity, e.g. three selected
        // rows give "确定(3)" and none gives "确定".
        if (context is ViewPagerListActivity){
            val list = getSelectList()
            if (list.isEmpty()) context.setFabiaoText("确定")
            else context.setFabiaoText("确定(${list.size})")
        }
    }
    private fun initMainRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list:ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {

        recyclerView.clipToPadding = false
        AppUtil.dp2px(6f)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.mine_item_jifen_mingxi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                holder.itemView.apply {
                    // The adapter and the fragment share the same list instance, so position
                    // indexes mList directly.
                    val info = list[position]
                    findViewById<TextViewApp>(R.id.time_message).text = info.createTime.toSumTime3()

                    findViewById<TextViewApp>(R.id.name_message).text = if (isDuihuanjl()){
                        // In exchange mode exchangeInfo must be non-null or binding throws; a name
                        // "A" with time 7 shows "A×7天".
                        info.exchangeInfo!!.name + "×" + info.time + "天"
                    }else{
                        info.description
                    }

                    // Exchange rows always show the price with a minus sign; in points mode a zero
                    // or positive amount gets a plus sign and a negative one goes to formatPrice
                    // with no prefix.
                    findViewById<TextViewApp>(R.id.num_tip_text).text = if (isDuihuanjl()) {
                        "-" + AppUtil.formatPrice(info.price)
                    }else{
                        if (info.money >= 0) "+" + AppUtil.formatPrice(info.money) else AppUtil.formatPrice(
                            info.money
                        )
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
            }
        })

        val layoutManager = ScrollLinearLayoutManager(baseActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Adds a divider between rows, inset on both sides, with no line after the last row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // A zero change duration stops the change animation from running when rows are rebound,
        // for example by the delayed rebind after a delete.
        recyclerView.itemAnimator!!.changeDuration = 0L
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

}
