/*
 * Shows a paged list of DataInfoBean entries fetched with renzhengList, with pull-to-refresh and
 * load-more on a SmartRefreshLayout around a HeaderRecyclerView. Arguments are read in onCreate,
 * and the root layout is set up in onCreateView or on a later visibility change. Refresh, retry
 * and search all call requestData(true), while load-more calls requestData(false). Each response
 * goes through initViewData, which clears or appends to the mList instance the adapter renders. In
 * search mode the first load waits until requestSearchData is called, and tapping a row opens
 * QiyeInfoActivity for that entry.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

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
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

class GongyingsListFragment : BaseFragment() {
    private var objectId: Int = 0//请求对象id
    private var objectType: Int = 0//请求对象类型
    private var entryType: Int = 0//显示类型 0 供应商列表 1 搜索一级页面的供应商列表
    private var isSearch: Boolean = false//是否是搜索一级界面的内容
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * The adapter is given this same list instance, so each change made here must be followed by a
     * notify call for the rows to match.
     */
    private val mList: ArrayList<DataInfoBean> by lazy {
        ArrayList<DataInfoBean>()
    }

    companion object {
        //供应商列表 0
        const val ENTRY_TYPE_GONGYINGS = 0

        //搜索供应商列表 1
        const val ENTRY_TYPE_SEARCH_GONGYINGS = 1

        /**
         * 请求供应商列表
         * [entryType] 请求类型 0 供应商列表 1 搜索供应商列表
         * [objectId] 对象id
         */
        fun newInstance(
            entryType: Int,
            objectType: Int,
            objectId: Int,
            isSearch: Boolean = false
        ): GongyingsListFragment {
            // The keys written here must match those read back in onCreate; a missing key reads
            // back as 0 or false.
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            args.putInt("objectType", objectType)
            args.putBoolean("isSearch", isSearch)
            val fragment = GongyingsListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, every field keeps its default of 0 or false.
        arguments?.apply {
            objectId = getInt("objectId")
            objectType = getInt("objectType")
            entryType = getInt("entryType")
            isSearch = getBoolean("isSearch")
        }
    }

    override fun getEmptyLayout(): View {
        return getMView().findViewById<SmartRefreshLayout>(R.id.srl)
    }

    //点击底部栏时回到顶部并刷新
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Stops here until the root layout is set up, so the lookups below never run against views
        // that are not ready.
        if (!isInitRoot()) return
        getMView().findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // The header's max drag rate is lowered to 1.0 only around the autoRefresh(0) call and is
        // set back to 2.5 right after it.
        getMView().findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1.0f)
        getMView().findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        getMView().findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // Covers a fragment that becomes visible after its view exists but before its root layout
        // was built, such as a page in a pager that is swiped to later.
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
        // Only a fragment that is already visible builds its root here; the rest wait for
        // setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }

    /**
     * Wires both refresh gestures to requestData: a pull-down restarts at the first page and a
     * pull-up fetches the next page.
     */
    override fun initView(mView: View) {
        //下拉刷新初始化
        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view), !isDisAllowRefresh()
        )
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object :
            OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })

    }

    override fun initData() {
        // In search mode nothing is loaded here, and requestSearchData starts the first request
        // instead.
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

    //接收搜索
    override fun requestSearchData(isFirst: Boolean) {
        // Clearing the flag lets a later root setup run initData's normal first load.
        isSearch = false
        if (!isInitRoot()) return
        // An empty list gets the full-screen loading view, while a filled list keeps its rows and
        // shows a loading dialog only if the user can see it.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) getMContext().showDialogLoading(true)
        }
        requestData(isFirst)
    }

    //请求数据后初始化View数据
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // The server's page number decides whether this is a fresh first page (1 or lower) or a
        // page to append.
        val pageStart = data.pageNum <= 1
        // pageNum counts successful responses since the last reset. requestData(true) sets it to
        // 0, so the first request sends 0 and the next load-more sends 1.
        pageNum++
        isLastPage = data.isIsLastPage

        //是否允许上拉加载更多
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        if (pageStart) {
            mList.clear()
        }
        // The old size is the insert position. For example, with 10 rows and a 10-item page,
        // notifyItemRangeInserted(10, 10) animates only the new rows.
        val itemSize = mList.size
        mList.addAll(data.list)
        // A first page replaces the whole list, so partial notifies would not line up with the old
        // rows.
        if (pageStart)
            mAdapter?.notifyDataSetChanged()
        else
            mAdapter?.notifyItemRangeInserted(itemSize, data.list.size)
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    /**
     * [pageSize] 每页展示当条数
     */
    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        // Only a fresh load resets paging, and load-more keeps the count built up by initViewData.
        if (isFirst) {
            pageNum = 0
        }
        // A blank keyWord is sent as null rather than as an empty string.
        val keyName = if (keyWord.isEmpty()) null else keyWord
        //请求数据
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.httpApi.renzhengList(
                pageNum,
                1,
                pageSize,
                keyName
            ),
            getMContext(),
            this,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(getMContext()) {
                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    // The shared success handling runs first with the refresh layout, and then any
                    // data is applied.
                    BaseRequestUtil.nextInfoCommon(
                        getMContext(),
                        this@GongyingsListFragment,
                        mView.findViewById(R.id.srl)
                    )
                    // A response without data leaves the list and paging state unchanged.
                    t.data?.apply {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        getMContext(),
                        this@GongyingsListFragment,
                        errorInfo, mView.findViewById(R.id.srl)
                    )
                }
            })
    }

    //是否删除tip
    private fun deleteTipDialog(info: DataInfoBean) {
        val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info)
            }
        })
        dialog.show(getMContext().getSupportFragmentManager(), AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    //假删除
    private fun requestDeleteData(info: DataInfoBean) {
        BaseRequestUtil.nextInfoCommon(getMContext(), this, null, 1)
        val index = mList.indexOfFirst { it.id == info.id }
        if (index < 0) return
        mList.removeAt(index)
        mAdapter?.notifyItemRemoved(index)
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        ExecutorObj.delayInvoke(getMContext(), 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    private fun isDisAllowRefresh(): Boolean {
        return false;
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // The corner radius is converted to pixels once and reused by every bind.
        val radius = AppUtil.dp2px(6f)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.main_item_remen_tj_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]

                    val imgs = AppUtil.getPhotoRealList(bean.logo)
                    if (imgs.isNotEmpty()) {
                        itemView.findViewById<ImageView>(R.id.tip_img_rmtj)
                            .setImageURLRound(imgs[0], radius)
                    } else {
                        itemView.findViewById<ImageView>(R.id.tip_img_rmtj)
                            .setImageURLRound(R.drawable.default_placeholder, radius)
                    }

                    itemView.findViewById<TextViewApp>(R.id.title_text_rmtj).text = bean.name
                    itemView.findViewById<TextViewApp>(R.id.city_text_rmtj).text = bean.city
                    itemView.findViewById<TextViewApp>(R.id.city_text_rmtj).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.select_tip_img).visibility = View.GONE
                    // Rows are recycled, so old tags are cleared before this bean's categories are
                    // added; otherwise tags would pile up across binds.
                    itemView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).removeAllViews()
                    bean.serviceParentCategoryList.forEach { info ->
                        val flowItemLayout = KindAutoLayout(getMContext())
                        flowItemLayout.textItem.text = info.name
                        itemView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj)
                            .addView(
                                flowItemLayout
                            )
                    }
                    // With no categories, one tag is still added, holding a fixed label picked by
                    // bean.type.
                    if (itemView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).childCount <= 0) {
                        val flowItemLayout = KindAutoLayout(getMContext())
                        // Any type outside 0 to 3 gets the same label as 0.
                        val title = when (bean.type) {
                            0 -> "建设方"
                            1 -> "供应商"
                            2 -> "劳务服务商"
                            3 -> "合伙人"
                            else -> "建设方"
                        }
                        flowItemLayout.textItem.text = title
                        itemView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj)
                            .addView(
                                flowItemLayout
                            )
                    }

                    itemView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).visibility =
                        if (itemView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).childCount <= 0) View.GONE else View.VISIBLE
                    //供应商不显示关注
                    itemView.findViewById<TextViewApp>(R.id.guanzhu_text).visibility = View.GONE
                }
            }
        }
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Taps that come too quickly are dropped, so a double tap opens only one detail
                // screen.
                if (AppUtil.isFastClick()) return
                val info = list[position]
                QiyeInfoActivity.newInstance(getMContext(), info.id, 0)
            }
        }
        val layoutManager = LinearLayoutManager(getMContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // A divider inset by dp_12 on each side goes between rows, with no line after the last
        // row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(getMContext())
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // A zero change duration means items rebound through notify calls do not run a change
        // animation.
        val animator = recyclerView.itemAnimator
        animator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }


}
