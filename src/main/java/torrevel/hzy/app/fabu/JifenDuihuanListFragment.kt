/*
 * Shows a paged list of exchange packages that the user can redeem with points, and sends the
 * redemption request once a dialog confirms it. The root layout is built lazily, only when the
 * fragment is visible, either from onCreateView or from setUserVisibleHint. Refresh, load-more,
 * retry and search all go through requestData. Its result goes to initViewData, which fills mList,
 * the list the adapter also renders. Pressing the exchange button on a row opens
 * DuihuanDialogFragment; confirming it calls requestJifenDuihuan, which posts a PaySuccessEvent
 * and opens DuihuanSuccessActivity when it succeeds.
 */
package torrevel.hzy.app.fabu

import android.os.Bundle
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.main.JifenDuihuanInfoParentFragment
import torrevel.hzy.app.mine.DuihuanDialogFragment
import torrevel.hzy.app.mine.DuihuanSuccessActivity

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
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.mine_item_jifen_duihuan_list.view.*

class JifenDuihuanListFragment : BaseFragment() {

    // The adapter built in initView; it stays null until the root layout has been initialised, so
    // every use goes through a safe call.
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    // The one backing list, shared by reference with the adapter, so every change here must be
    // followed by a matching notify call.
    private val mList = ArrayList<DataInfoBean>()

    private var objectId = 0
    private var entryType = 0
    // When true, initData skips the first load and waits for requestSearchData to fetch the data;
    // that method clears the flag.
    private var isSearch = false //是否需要search
    companion object {
        /**
         * 积分兑换置底入口
         */
        const val ENTRY_TYPE_DUIHUAN_BOT = 0

        /**
         * The bundle keys must match the ones read in onCreate. Any key that is missing falls back
         * to 0 or false there.
         */
        fun newInstance(entryType: Int, objectId: Int = 0, isSearch: Boolean = false) :
                JifenDuihuanListFragment {
            val fragment =
                JifenDuihuanListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The safe calls and elvis defaults only matter if arguments becomes null between the
            // check and the read.
            objectId = arguments?.getInt("objectId") ?: 0
            entryType = arguments?.getInt("entryType") ?: 0
            isSearch = arguments?.getBoolean("isSearch") ?: false
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        // Scrolls to the top and triggers a refresh with no delay. The drag rate is dropped to 1
        // for the automatic pull and then set back to 2.5 for manual pulls.
        mView.recycler_view.smoothScrollToPosition(0)
        mView.srl.setHeaderMaxDragRate(1f)
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.5f)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists; in that case onCreateView handles
        // initialisation once it runs.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            //可见情况下
            if (!isInitRoot()) {
                //未初始化时初始化根布局
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A fragment that is not yet visible delays building its layout until setUserVisibleHint
        // reports it visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * 是否禁止刷新
     */
    private fun isDisAllowRefresh(): Boolean {
        // Entry type 0 is also the value that onCreate falls back to, so a fragment built without
        // arguments has pull-to-refresh turned off.
        return entryType == ENTRY_TYPE_DUIHUAN_BOT
    }

    override fun initView(mView: View) {
        // The third argument turns pull-to-refresh on only when the entry type allows it.
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isDisAllowRefresh())

        mAdapter = initMainRecyclerAdapter(mContext, mView.recycler_view, mList)

        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // A refresh resets paging and reloads from the first page; load-more, below,
                // fetches the next page.
                requestData(true)
            }
        })

        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                requestData(false)
            }
        })
    }

    override fun initData() {
        // A search-driven instance shows no placeholder and requests nothing until the host calls
        // requestSearchData.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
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
     * 外部调用搜索拉取数据接口
     */
    override fun requestSearchData(isFirst: Boolean) {
        // The flag is cleared even if the layout is not ready yet, so a later initData will load
        // normally.
        isSearch = false
        if (!isInitRoot()) {
            // 未初始化界面
            return
        }
        // An empty list shows the full-page loading view; otherwise the existing rows stay in
        // place and a dialog spinner is shown, but only if the fragment is visible.
        if (mList.isEmpty()) {
            // 显示加载页面
            showEmptyLoading()
        } else {
            // 不需要显示背景错误页面
            if (isUserVisible()) {
                mContext?.showDialogLoading(true)
            }
        }


        requestData(isFirst)
    }

    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // Whether this is the first page comes from the page number in the server response, not
        // from the local counter. For example, a response with pageNum 1 replaces the list, while
        // pageNum 2 appends to it.
        val isFirst = data.pageNum <= 1
        // After each successful load the local page counter moves forward by one. A refresh resets
        // it to 0, so it requests page 0, and after success the next load-more requests page 1.
        setPageNum(getPageNum() + 1)
        setLastPage(data.isIsLastPage)
        // Load-more stays on only while the server says more pages exist.
        mView.srl.setEnableLoadmore(!isLastPage())

        if (isFirst) {
            mList.clear()
        }
        val oldSize = mList.size

        mList.addAll(data.list)

        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            // Only the appended range is announced. For example, with 10 rows already shown and 10
            // new ones, the call is (10, 10).
            mAdapter?.notifyItemRangeInserted(oldSize, data.list.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        // isFirst 为true 重置页码
        if (isFirst) {
            // Setting the counter back to 0 makes this request fetch the first page; the list
            // itself is cleared only when the response arrives.
            setPageNum(0)
        }
            BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().duihuanTaocanList(getPageNum(), pageSize), mContext, this,
                object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                    override fun next(response: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                        // Hands the refresh layout to the shared success handler before the data
                        // is applied.
                        BaseRequestUtil.nextInfoCommon(mContext, this@JifenDuihuanListFragment, mView?.srl)
                        response.data?.let { initViewData(it) }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@JifenDuihuanListFragment, errorInfo, mView?.srl)
                    }
                })
    }

    private fun deleteTipDialog(info: DataInfoBean) {
        // Confirming this prompt only removes the row locally, through requestDeleteData.
        val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info)
            }
        })
        dialog.show(mContext?.supportFragmentManager,
            AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down the shared delay executor that requestDeleteData uses for its delayed rebind.
        ExecutorObj.destroy()
    }

    /**
     * 前端删除数据
     */
    private fun requestDeleteData(info: DataInfoBean) {
        // This removes the row locally only and sends no request.
        // The row is found by its id, since the list may have changed since it was bound.
        val index = mList.indexOfFirst { it.id == info.id }
        // If the row is already gone, for example after a refresh, nothing is removed.
        if (index < 0) return
        mList.removeAt(index)
        mAdapter?.notifyItemRemoved(index)

        if (mList.isEmpty()) {
            // 空
            showEmptyNoDataView()
        }

        //延迟调用
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                // The full rebind runs 500 ms after notifyItemRemoved, so it does not cut off the
                // removal animation, and remaining rows are then redrawn with their new positions.
                mAdapter?.notifyDataSetChanged()
            }
        })
    }


    // Returns a new list, in display order, of the rows whose isSelectBase flag is set; it is
    // empty if none are selected.
    fun getSelectList(): ArrayList<DataInfoBean>{
        val list = ArrayList<DataInfoBean>()
        mList.forEach{
            if (it.isSelectBase){
                list.add(it)
            }
        }

        return list
    }

    /**
     * 设置发表按钮名称
     */
    private fun setFabiaoText() {
        val activity = mContext
        // The label changes only when the host is a ViewPagerListActivity. It shows the selected
        // count in brackets, for example "确定(3)".
        if (activity is ViewPagerListActivity) {
            val list = getSelectList()
            if (list.isEmpty()) {
                activity.setFabiaoText("确定")
            } else {
                activity.setFabiaoText("确定(${list.size})")
            }
        }
    }

    /**
     * 初始化列表
     * */
    private fun initMainRecyclerAdapter(
            baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<DataInfoBean>):
                BaseRecyclerAdapter<DataInfoBean> {
        // Lets the rows scroll into the RecyclerView's padding area instead of being clipped at
        // its edge.
        recyclerView.clipToPadding = false

        val padding = AppUtil.dp2px(6f)
        val adapter = object :
            BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_jifen_duihuan_list, list) {
            override fun getViewHolder(
                view: View
            ): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        // The row reads from the list passed in, which is the same object as
                        // mList.
                        val bean = list[position]
                        title_text_dh.text = bean.name ?: ""

                        // When the description is null or empty, the name is shown again in the
                        // content line.
                        val desc =
                            if (bean.description.isNullOrEmpty()) (bean.name
                                ?: "") else bean.description
                        content_text_dh.text = desc

                        jifen_num_text_dh.text = AppUtil.formatPrice(bean.price)

                        duihuan_text.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (AppUtil.isFastClick()) return
                                val parentFragment = parentFragment
                                // The exchange dialog opens only when this fragment is nested in
                                // JifenDuihuanInfoParentFragment, because the user's balance comes
                                // from that fragment.
                                if (parentFragment is JifenDuihuanInfoParentFragment) {
                                    val id = bean.id
                                    val dialog = DuihuanDialogFragment.newInstance(
                                        id,
                                        bean.price,
                                        parentFragment.balance,
                                        bean
                                    )
                                    dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                        override fun onConfirmClick(type: Int) {
                                            // The type chosen in the dialog is sent as the num
                                            // argument of the exchange request, converted to a
                                            // string.
                                            requestJifenDuihuan(bean.id, type.toString())
                                        }
                                    })
                                    dialog.show(childFragmentManager, DuihuanDialogFragment::class.java.name)
                                }
                            }
                        })

                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(
                position: Int,
                holder: RecyclerView.ViewHolder
            ) {
                // Tapping a row only runs the fast-click guard and does nothing else.
                if (AppUtil.isFastClick()) return
            }
        })

        val manager = ScrollLinearLayoutManager(baseActivity)
        //设置布局管理器
        manager.orientation = OrientationHelper.VERTICAL
        // A thin gray divider is drawn between rows, indented 12dp on each side, with no line
        // after the last row.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        // Setting the change animation to zero avoids a cross-fade flicker when rows are rebound
        // through notifyDataSetChanged.
        recyclerView.itemAnimator.changeDuration = 0

        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }

    fun requestJifenDuihuan(id: Int, num: String) {
        // A blocking loading dialog stays up until the shared success or error handler runs.
        mContext?.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
                BaseRequestUtil.getHttpApi().jifenDuihuan(getUserId(mContext), id, num), mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(response: BaseResponse<String>) {
                        // Passes null because this request has no refresh layout to finish; the
                        // last argument is 1.
                        BaseRequestUtil.nextInfoCommon(mContext, this@JifenDuihuanListFragment, null, 1)
                        mContext.showToastCenterText(response.msg)

                        val event = PaySuccessEvent()
                        // Posts the success event on the event bus for other screens that
                        // subscribe to it, before the success screen opens.
                        EventBusUtil.post(event)

                        DuihuanSuccessActivity.newInstance(mContext)
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@JifenDuihuanListFragment, errorInfo, null, 1)
                    }
                })
    }
}
