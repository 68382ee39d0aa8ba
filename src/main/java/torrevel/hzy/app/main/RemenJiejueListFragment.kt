/*
 * Shows a paged two-column grid of items loaded from jiejueFanganList, with pull-to-refresh,
 * load-more and a tap that opens a detail screen by item id. Arguments are written in newInstance
 * and read back in onCreate, and the root layout is built only once the fragment is visible.
 * initView wires the refresh and load-more listeners to requestData, and initData asks for the
 * first page unless the fragment was opened as a search entry. On success, initViewData resets or
 * extends mList, which the adapter reads directly, and advances the local pageNum counter.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.fabu.ViewPagerListActivity

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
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

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.main_item_remen_jiejue_list.view.*

class RemenJiejueListFragment : BaseFragment(){
    companion object{
        /** 入口类型占位 目前未用到*/
        const val ENTRY_TYPE_RENMEN_JIEJUE = 0

        /**
         * Values go into the fragment arguments Bundle so Android can restore them when it
         * recreates the fragment; omitted parameters default to 0 or false.
         */
        fun newInstance(entryType: Int, objectType: Int = 0, objectId: Int = 0, isSearch: Boolean = false): RemenJiejueListFragment {

            val fragment = RemenJiejueListFragment()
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
        return mView!!.srl
    }

    override fun getLayoutId() = R.layout.common_fragment_recycler_srl


    /** 入口类型 */
    private var entryType = 0

    private var objectType = 0
    private var objectId = 0
    private var isSearch = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //在 onCreate方法里读取bundle参数
        arguments?.apply {
            objectId = getInt("objectId")
            objectType = getInt("objectType")
            entryType = getInt("entryType")
            isSearch = getBoolean("isSearch")


        }
    }

    // The top is scrolled to and a refresh is started at once; the header drag rate is lowered to
    // 1 for this automatic refresh and set back to 2.5 afterwards.
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        mView!!.recycler_view.smoothScrollToPosition(0)
        mView!!.srl.setHeaderMaxDragRate(1f)
        mView!!.srl.autoRefresh(0)
        mView!!.srl.setHeaderMaxDragRate(2.5f)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility can change before onCreateView has run, so nothing is built until the view
        // exists; building only when visible gives lazy loading inside a pager.
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        //Fragment 可见时初始化根视图
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * 初始化view
     * @param mView View
     */
    override fun initView(mView: View) {

        // isDisAllowRefresh returns false here, so pull-to-refresh is always enabled.
        ViewUtil.initSrlRecycler(
            mView.srl,
            mView.recycler_view,
            !isDisAllowRefresh()
        )//是否允许刷新
        // The adapter keeps the same mList instance, so changing mList and then calling notify
        // updates the grid.
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        // A pull resets paging to the first page, while load-more continues from the current
        // pageNum.
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }

    /**
     * 非搜索入口时直接请求首页数据
     */
    override fun initData() {
        if (isSearch) return
        showEmptyLoading()//加载、隐藏 作用于emptyView
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    // Retry repeats a first load, showing the empty-view loader and requesting from page zero.
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    //----------------------------------application logic


    override fun requestSearchData(isFirst: Boolean) {
        //搜索请求过后 initData 不再请求数据
        isSearch = false
        if (!isInitRoot()) return
        // With no rows yet, the full empty-view loader is used; with rows already shown, only a
        // loading dialog appears, and only when the fragment is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()//加载、隐藏 作用于emptyView
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    // The backing list for the grid, cleared on a first page and appended to on later pages.
    private var mList = arrayListOf<KindInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private fun initViewData(t: BasePageInfoBean<KindInfoBean>) {
        // The first-page test uses the server's page number, where both 0 and 1 count as first,
        // while the request uses the local counter. For example, a refresh sets pageNum to 0, and
        // a success raises it to 1, so the next load-more requests 1 and raises it to 2.
        val isFirst = t.pageNum <= 1
        pageNum += 1
        isLastPage = t.isIsLastPage
        mView!!.srl.setEnableLoadmore(!isLastPage)
        if (isFirst) {
            mList.clear()
        }
        // The size is taken before appending so the inserted range is exact; with 10 rows and 10
        // new ones this notifies an insert at 10 of 10 items.
        val indexStart = mList.size
        mList.addAll(t.list)
        if (isFirst) mAdapter?.notifyDataSetChanged() else
            mAdapter?.notifyItemRangeInserted(// 该方式才会使加载动画生效
                indexStart,
                t.list.size
            )
        // Only an empty list as a whole shows the no-data view; an empty later page leaves the
        // existing rows on screen.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        // pageSize defaults to 10 per request.
        if (isFirst) pageNum = 0
        val req = BaseRequestUtil.httpApi.jiejueFanganList(pageNum, pageSize)
        BaseRequestUtil.requestApiPageList(req, mContext, this,
            object : HttpObserver<BasePageInfoBean<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<KindInfoBean>>) {
                    // Common success handling runs even when data is null, in which case the list
                    // and pageNum stay unchanged.
                    BaseRequestUtil.nextInfoCommon(mContext, this@RemenJiejueListFragment, mView!!.srl)
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    // pageNum advances only on success, so after an error the next load-more asks
                    // for the same page again.
                    BaseRequestUtil.errorInfoCommon(mContext, this@RemenJiejueListFragment, errorInfo, mView!!.srl)
                }
            })
    }


    // The row is removed only when the user confirms the dialog.
    private fun deleteTipDialog(info: DataInfoBean) {
        AppTipDialogFragment.newInstance("确定删除该数据吗?").apply {
            this.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    requestDeleteData(info)
                }
            })
        }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    private fun requestDeleteData(
        info: DataInfoBean
    ) {
        BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
        // The row is found by its id, since the list may have changed since it was bound.
        val index = mList.indexOfFirst { it.id == info.id }
        // An id that is no longer in the list stops the removal, and no notify is sent.
        if (index < 0) return
        mList.removeAt(index)
        mAdapter?.notifyItemRemoved(index)
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Row backgrounds depend on position, so after a removal the later rows would keep stale
        // colors; a full rebind 500 ms later, after the removal animation, recolors them.
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }


    private fun initMainRecyclerAdapter(
        mRecyclerView: RecyclerView, list: java.util.ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {

        // The grid gets 8dp padding on the left, top and right and none at the bottom, and images
        // get 4dp rounded corners.
        val space = AppUtil.dp2px(8f)
        mRecyclerView.setPadding(space, space, space, 0)
        val corner = AppUtil.dp2px(4f)
        val adapter =
            object : BaseRecyclerAdapter<KindInfoBean>(R.layout.main_item_remen_jiejue_list, list) {
            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(itemView)
            }

            override fun initView(holder: RecyclerView.ViewHolder, pos: Int) {
                if (holder !is MainViewHolder) return
                val itemView = holder.itemView
                val bean = list[pos]
                //按位置循环使用背景色

                when (pos % 6) {
                    0 -> {
                        itemView.content_layout_rmjj.setBackgroundResource(R.drawable.gradient_jianshe_rz_bg)
                    }

                    1 -> {
                        itemView.content_layout_rmjj.setBackgroundResource(R.drawable.gradient_gongys_rz_bg)
                    }

                    2 -> {
                        itemView.content_layout_rmjj.setBackgroundResource(R.drawable.gradient_laowus_rz_bg)
                    }
                    3 -> {
                        itemView.content_layout_rmjj.setBackgroundResource(R.drawable.gradient_touthhr_rz_bg)
                    }
                    4 -> {
                        itemView.content_layout_rmjj.setBackgroundResource(R.drawable.gradient_gongys_rz_bg)
                    }

                    else -> {
                        itemView.content_layout_rmjj.setBackgroundResource(R.drawable.gradient_jianshe_rz_bg)
                    }
                }


                //无图片地址时显示默认图
                if (bean.url.isNullOrEmpty()) {
                    itemView.tip_img_rmjj.setImageURLRound(R.drawable.sy_kpq_zhsq, corner)
                } else {
                    itemView.tip_img_rmjj.setImageURLRound(bean.url, corner)
                }

                // Null fields are set to empty text so a recycled view does not keep the previous
                // item's text.
                itemView.title_text_rmjj.text = bean.name ?: ""
                itemView.content_text_rmjj.text = bean.description ?: ""
            }

        }
        adapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Repeated taps in quick succession are ignored so the detail screen opens once.
                if (AppUtil.isFastClick()) return

                val bean = list[position]
                ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_REMEN_JIEJUE_FA_INFO, 0, "搜索","方案详情", null, bean.id)


            }
        })

        val gridLayoutManager: GridLayoutManager
        // Two columns laid out vertically.
        gridLayoutManager = GridLayoutManager(mContext, 2)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        val itemAnimator = mRecyclerView.itemAnimator
        // Item-change animations run with zero duration, so rebinding rows does not fade or
        // flicker.
        itemAnimator?.changeDuration = 0
        mRecyclerView.layoutManager = gridLayoutManager
        mRecyclerView.adapter = adapter
        return adapter
    }

    private fun isDisAllowRefresh(): Boolean {
        return false
    }


}
