/*
 * Shows the signed-in user's wallet records for one order type as a paged, pull-to-refresh list.
 * The root layout is built lazily: in onCreateView if the page is already visible, otherwise in
 * setUserVisibleHint the first time it becomes visible after its view exists. initView connects
 * refresh and load-more to requestData, which calls vipChongzhiList with the inherited pageNum.
 * initViewData then replaces or extends mList and moves pageNum on to the next page.
 */
package torrevel.hzy.app.mine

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

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.QianbaoListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.view.TextViewApp

/**
 * 钱包明细: the user's paid orders, newest first. entryType is the order type (0 积分充值, 1 会员).
 */
class QianbaoMingxiListFragment : BaseFragment() {

    /**
     * Order type passed to vipChongzhiList. onCreate reads it from the arguments and falls back to
     * 0 when there are none.
     */
    private var entryType = 0
    private var mAdapter: BaseRecyclerAdapter<QianbaoListInfoBean>? = null
    /**
     * The adapter shares this list, so it is changed in place and the adapter is notified. The
     * list object itself is never replaced.
     */
    private val mList = ArrayList<QianbaoListInfoBean>()

    companion object {
        fun newInstance(entryType: Int): QianbaoMingxiListFragment {
            val fragment = QianbaoMingxiListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    override fun getEmptyLayout(): View = mView.findViewById(R.id.srl)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        entryType = arguments?.getInt("entryType") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A page that is built but not shown, such as an unselected pager page, sends no request
        // until it becomes visible.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The isInitRoot check stops the root from being built a second time when the hint turns
        // visible again.
        if (isInitView() && isVisibleToUser && !isInitRoot()) initRootLayout()
    }

    override fun initView(mView: View) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        ViewUtil.initSrlRecycler(srl, recyclerView)
        mAdapter = object : BaseRecyclerAdapter<QianbaoListInfoBean>(R.layout.mine_item_jifen_mingxi_list, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, data: QianbaoListInfoBean, position: Int) {
                holder.itemView.findViewById<TextViewApp>(R.id.name_message).text = data.name
                holder.itemView.findViewById<TextViewApp>(R.id.time_message).text = data.createTime.toSumTime3()
                holder.itemView.findViewById<TextViewApp>(R.id.num_tip_text).text = "¥" + AppUtil.formatPrice(data.price)
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(p0: RefreshLayout) {
                requestData(true)
            }
        })
        srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(p0: RefreshLayout) {
                requestData(false)
            }
        })
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        // A refresh resets the inherited page counter to 0, so the response replaces the list.
        // Load-more keeps the counter, which already points at the next page.
        if (isFirst) pageNum = 0
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().vipChongzhiList(getUserId(mContext), pageNum, entryType),
            mContext, this, object : HttpObserver<BasePageInfoBean<QianbaoListInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<QianbaoListInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@QianbaoMingxiListFragment, mView.findViewById(R.id.srl))
                    // When data is null, the list and the page counter stay unchanged.
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@QianbaoMingxiListFragment, errorInfo, mView.findViewById(R.id.srl))
                }
            })
    }

    private fun initViewData(data: BasePageInfoBean<QianbaoListInfoBean>) {
        // pageNum only advances here, after a response. For example, a refresh sets it to 0, page
        // 0 clears the list and appends its rows, and pageNum becomes 1. The next load-more then
        // asks for page 1 and appends to the list.
        if (pageNum == 0) mList.clear()
        pageNum++
        isLastPage = data.isIsLastPage
        // Once the server reports the last page, load-more is switched off so onLoadmore no longer
        // fires. A refresh that returns more pages switches it back on.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        mList.addAll(data.list)
        mAdapter?.notifyDataSetChanged()
        // The empty view is checked after merging, so it appears only when no rows are left at
        // all, not when a later page comes back empty.
        if (mList.isEmpty()) showEmptyNoDataView()
    }
}
