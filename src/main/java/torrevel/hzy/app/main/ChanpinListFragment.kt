/*
 * Shows a two-column grid of products loaded page by page from the chanpinList API, either the
 * recommended list or one filtered by the objectId enterprise, depending on entryType. newInstance
 * packs the arguments into a Bundle that onCreate reads back. The root layout is built on first
 * visibility, from onCreateView or setUserVisibleHint. initView wires pull-to-refresh and
 * load-more to requestData. Every successful page goes through initViewData, which replaces or
 * extends mList and notifies the adapter, while pageNum and isLastPage track paging across calls.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

class ChanpinListFragment : BaseFragment() {
    // entryType 为 ENTRY_TYPE_CHANPIN_TJ_LIST 时，展示推荐产品列表；
    // 否则 objectId > 0 时，按企业筛选产品列表
    private var objectId = 0//数据类型对应 数据id
    private var objectType = 0//数据类型 目前用不上
    private var isSearch = false//从搜索 进入，不走预请求
    private var entryType = 0//入口类型 请使用 ENTRY_TYPE_CHANPIN_* 类型
    /**
     * The same list instance is handed to initMainRecyclerAdapter, so every change here must be
     * followed by a notify call to keep the grid in sync.
     */
    private val mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    companion object {
        const val ENTRY_TYPE_CHANPIN_TJ_LIST = 0
        const val ENTRY_TYPE_CHANPIN_LIST_QIYE = 1

        /**
         * Bundle.getInt and getBoolean return 0 and false for missing keys, so these defaults
         * match what onCreate reads when an argument is absent.
         */
        fun newInstance(entryType: Int, objectType: Int = 0, objectId: Int = 0, isSearch: Boolean = false): ChanpinListFragment {
            val fragment = ChanpinListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectType", objectType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Without arguments every field keeps its initializer, and entryType 0 means the
        // recommended list.
        if (bundle != null) {
            objectId = bundle.getInt("objectId")
            objectType = bundle.getInt("objectType")
            entryType = bundle.getInt("entryType")
            isSearch = bundle.getBoolean("isSearch")
        }
    }

    /**
     * Only the enterprise-filtered list turns pull-to-refresh off. Load-more is still switched
     * separately in initViewData.
     */
    private fun isDisAllowRefresh(): Boolean {
        return entryType == ENTRY_TYPE_CHANPIN_LIST_QIYE
    }

    /**
     * 滚动到顶部并自动触发刷新
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout exists there is no recycler or refresh layout to act on.
        if (!isInitRoot) return
        mView!!.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // The drag rate is lowered to 1 while autoRefresh starts with no delay, then set back to
        // 2.5 so manual pulls keep their longer travel.
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can arrive before the view is created, so nothing happens until
        // isInitView is set.
        if (!isInitView) return
        // 可见时才初始化根布局
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible) initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(
                mView.findViewById(R.id.srl),
                mView.findViewById<HeaderRecyclerView>(R.id.recycler_view),
                !isDisAllowRefresh())

        // The adapter is built before the listeners, so a refresh callback never finds mAdapter
        // null.
        mAdapter = initMainRecyclerAdapter(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mList)
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener { requestData(true) }
        // Refresh reloads from the first page, and load-more continues from the current pageNum.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        // When entered from search, the automatic first request is skipped and requestSearchData
        // starts loading instead.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if(!isInitRoot) return
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot) return
        // An empty list shows the full-page loader. Otherwise a dialog loader appears only if the
        // page is visible, so existing items stay on screen.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    //初始化显示数据
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // The first-page check uses the pageNum returned by the server, not the local counter.
        val isFirst = data.pageNum <= 1
        // Each applied page advances the local counter, which the next requestData(false) sends. A
        // refresh first resets it to 0.
        pageNum += 1
        isLastPage = data.isIsLastPage
        // On the last page load-more is disabled, so no further page is requested.
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        if (isFirst) mList.clear()
        // The old size is the insert position. For example, 10 rows plus a page of 10 gives
        // notifyItemRangeInserted(10, 10).
        val size = mList.size
        mList.addAll(data.list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.list.size)
        }
        // 显示列表空布局 （无数据时）
        if (mList.isEmpty()) showEmptyNoDataView()
    }

    /**
     * The recommended entry, or an objectId of 0 or below, sends null and so no enterprise filter.
     * entryType 1 with objectId 5 sends 5.
     */
    private fun requestQiyeId(): Int? {
        if (entryType == ENTRY_TYPE_CHANPIN_TJ_LIST) return null
        return if (objectId <= 0) null else objectId
    }

    /**
     * No category filter is ever sent.
     */
    private fun requestCategoryId(): Int? {
        return null
    }

    /**
     * pageSize defaults to 10 rows per request.
     */
    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) pageNum = 0
        val httpApi = BaseRequestUtil.httpApi
        BaseRequestUtil.requestApiPageList(
            httpApi.chanpinList(requestQiyeId(), requestCategoryId(), pageNum, pageSize), mContext, this,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    // The shared success handling runs with the refresh layout first, then the
                    // page is applied. A null data leaves the list as it was.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChanpinListFragment, mView!!.findViewById(R.id.srl))
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    // Failures go to the shared error handling with the same refresh layout.
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChanpinListFragment,
                        errorInfo, mView!!.findViewById(R.id.srl))
                }
            })
    }

    /**
     * The row is deleted only when the confirm button is clicked. Dismissing the dialog any other
     * way does nothing.
     */
    private fun deleteTipDialog(info: DataInfoBean) {
        val fragment = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info)
            }
        })
        fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The helper that holds the delayed callback from requestDeleteData is torn down along
        // with the fragment.
        ExecutorObj.destroy()
    }

    //删除处理
    private fun requestDeleteData(info: DataInfoBean) {
        // The shared success handling runs with no refresh layout and the flag 1.
        BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
        // The row is removed locally right after the dialog is confirmed.
        // The row is found by its id, since the list may have changed since it was bound.
        val index = mList.indexOfFirst { it.id == info.id }
        // A row that is no longer in the list, for example one already removed, is ignored.
        if (index < 0) return
        mList.removeAt(index)
        mAdapter?.notifyItemRemoved(index)
        // 显示列表空布局 （无数据时）
        if (mList.isEmpty()) showEmptyNoDataView()
        // 延迟刷新整个列表
        ExecutorObj.delayInvoke(mContext, 500L, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>)
            : BaseRecyclerAdapter<DataInfoBean> {
        // The corner radius and side padding are converted from dp to pixels once and reused for
        // every bound row.
        val imgRadius = AppUtil.dp2px(6F)
        val padding8 = AppUtil.dp2px(8F)
        recyclerView.setPadding(padding8, AppUtil.dp2px(12F), padding8, 0)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.main_item_chanpin_tuij_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    // The first real photo is shown if there is one, and otherwise the placeholder
                    // drawable is shown with the same rounding.
                    val photoList= AppUtil.getPhotoRealList(info.photo)
                    if(photoList.isNotEmpty()) {
                        itemView.findViewById<ImageView>(R.id.tip_img_cptj)
                            .setImageURLRound(photoList[0], imgRadius)
                    }else{
                        itemView.findViewById<ImageView>(R.id.tip_img_cptj)
                            .setImageURLRound(R.drawable.default_placeholder, imgRadius)
                    }
                    // The category name fills the top label, so categoryInfo must not be null for
                    // any row.
                    itemView.findViewById<TextViewApp>(R.id.qiye_text_cptj).text=info.categoryInfo.name
                    itemView.findViewById<TextViewApp>(R.id.title_text_cptj).text=info.name
                    // The spec text is prefixed with a fixed label.
                    itemView.findViewById<TextViewApp>(R.id.content_text_cptj).text="规格："+info.spec
                }
            }
        }
        adapter.setOnItemClickListener(object: BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Rapid repeated taps are ignored, so the detail page does not open twice.
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                // The detail page opens with type 0 and the product's id.
                ChanpinInfoActivity .newInstance(mContext, 0, bean.id)
            }
        })
        // The grid has two columns and scrolls vertically.
        val manager = GridLayoutManager(mContext, 2)
        manager.orientation = RecyclerView.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // A change duration of 0 keeps full-list notifies from cross-fading every row.
        itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
}
