/*
 * Shows the signed-in user's shipping addresses as a paged, pull-to-refresh list that supports
 * editing and deleting. The root layout is built lazily, either in onCreateView when the page is
 * visible or later in setUserVisibleHint. initView binds each row and sends row taps to
 * AddressUpdateActivity. requestData pages through addressList with the inherited pageNum, and
 * initViewData merges each page into mList. After a confirmed delete and the server's reply, the
 * row is removed locally without reloading the list.
 */
package torrevel.hzy.app.mine.address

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
import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.TextViewApp

/**
 * 我的收货地址: the user's addresses from the server, the default first. A row opens it for editing,
 * its delete asks first; the list reloads when the screen comes back from editing.
 */
class AddressListFragment : BaseFragment() {

    private var entryType = 0
    private var eventType = ""
    private var mAdapter: BaseRecyclerAdapter<AddressListBean>? = null
    /**
     * Shared with the adapter and changed in place. Row taps and deletes read their beans from
     * this list.
     */
    private val mList = ArrayList<AddressListBean>()
    /**
     * This flag is cleared after the check in onResume, so the first resume never reloads and
     * initData's load is not repeated.
     */
    private var isFirstResume = true

    companion object {
        /**
         * Labels by tag index: 0 is 家, 1 is 公司, 2 is 学校.
         */
        val TAG_NAMES = arrayOf("家", "公司", "学校")

        fun newInstance(entryType: Int, eventType: String): AddressListFragment {
            val fragment = AddressListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putString("eventType", eventType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    override fun getEmptyLayout(): View = mView.findViewById(R.id.srl)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            eventType = it.getString("eventType") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The isInitRoot check stops a second build when the hint turns visible again.
        if (isInitView() && isVisibleToUser && !isInitRoot()) initRootLayout()
    }

    override fun onResume() {
        super.onResume()
        // Back from adding or editing an address: the stored list may have changed.
        if (isInitRoot() && !isFirstResume) requestData(true)
        isFirstResume = false
    }

    override fun initView(mView: View) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        ViewUtil.initSrlRecycler(srl, recyclerView)
        val adapter = object : BaseRecyclerAdapter<AddressListBean>(R.layout.mine_item_address_list, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, data: AddressListBean, position: Int) {
                holder.itemView.apply {
                    findViewById<TextViewApp>(R.id.name_text_address).text =
                        data.linkman + (if (data.sex == 0) "(先生)" else "(女士)") + "  " + data.mobile
                    // Area and address are joined with no separator between them.
                    findViewById<TextViewApp>(R.id.address_text_address).text = data.area + data.address
                    // getOrElse turns a tag outside 0..2 into an empty label instead of throwing.
                    findViewById<TextViewApp>(R.id.tag_text_address).text = TAG_NAMES.getOrElse(data.tag) { "" }
                    findViewById<TextViewApp>(R.id.default_text_address).visibility =
                        if (data.isDefault == 1) View.VISIBLE else View.GONE
                    findViewById<TextViewApp>(R.id.delete_text_address).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        // The bound bean is captured here, so the dialog acts on that bean, not on
                        // a position.
                        deleteTipDialog(data)
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // mList[position] is the bean shown in the tapped row, and it is handed to the
                // editor.
                AddressUpdateActivity.newInstance(mContext, 1, mList[position])
            }
        })
        mAdapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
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
        // Refresh, retry and the first load all restart at page 0, which makes the response
        // replace the list.
        if (isFirst) pageNum = 0
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().addressList(getUserId(mContext), pageNum),
            mContext, this, object : HttpObserver<BasePageInfoBean<AddressListBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<AddressListBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@AddressListFragment, mView.findViewById(R.id.srl))
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@AddressListFragment, errorInfo, mView.findViewById(R.id.srl))
                }
            })
    }

    private fun initViewData(data: BasePageInfoBean<AddressListBean>) {
        // Page 0 clears the old rows; any later page appends. The counter then moves on, so the
        // next load-more asks for the following page.
        if (pageNum == 0) mList.clear()
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more turns off once the server marks the last page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        mList.addAll(data.list)
        mAdapter?.notifyDataSetChanged()
        // The empty view appears only when nothing is left after merging.
        if (mList.isEmpty()) showEmptyNoDataView("暂无收货地址")
    }

    private fun deleteTipDialog(info: AddressListBean) {
        AppTipDialogFragment.newInstance("确定删除该地址吗?").apply {
            // requestDeleteData runs only from onConfirmClick. Dismissing the dialog any other way
            // deletes nothing.
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    requestDeleteData(info)
                }
            }
        }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestDeleteData(info: AddressListBean) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().deleteAddress(info.id),
            mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@AddressListFragment, null, 1)
                    // The row is removed locally by object identity, without another list request.
                    mList.remove(info)
                    mAdapter?.notifyDataSetChanged()
                    // Deleting the last remaining address switches the page to the empty view.
                    if (mList.isEmpty()) showEmptyNoDataView("暂无收货地址")
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@AddressListFragment, errorInfo, null, 1)
                }
            })
    }
}
