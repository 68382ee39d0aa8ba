/*
 * Shows a paged, pull-to-refresh list of DataInfoBean rows that come from either the care list or
 * the renzheng list endpoint, depending on the entry type passed in the arguments. onCreate reads
 * those arguments, and initView wires the refresh and load-more gestures to requestData.
 * requestData builds the call and passes each page to initViewData, which resets or extends mList
 * and notifies the adapter. mList is shared by the adapter, the selection helpers and the delete
 * path, while pageNum counts loaded pages and returns to 0 on every first load. In the select mode
 * rows toggle isSelectBase, and a ViewPagerListActivity host gets its confirm text updated with
 * the count.
 */
package torrevel.hzy.app.fabu

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.main.KindAutoLayout
import torrevel.hzy.app.main.QiyeInfoActivity
import torrevel.hzy.app.main.RemenTjTipActivity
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
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import kotlinx.android.synthetic.main.main_fragment_rmtj_list.view.*
import kotlinx.android.synthetic.main.main_item_remen_tj_list.view.*

/**
 * 认证列表
 */
class RementjListFragment : BaseFragment() {

    //是否是获取搜索结果
    private var isSearch = false
    // Entry types decide the endpoint, which row parts are visible, and whether rows read the
    // nested hisInfo object.
    companion object{
        //普通热门推荐列表
        const val ENTRY_TYPE_NORMAL = 0
        //选择隐私对象进入的热门推荐
        const val ENTRY_TYPE_SELECT_YINSI_DUIXIANG = 1
        //热门推荐列表更多
        const val ENTRY_TYPE_RMTJ_LIST_MORE = 2
        //关注列表
        const val ENTRY_TYPE_GUANZHU_LIST = 3

        /**
         * The bundle keys must match the ones onCreate reads. Passing isSearch as true makes
         * initData skip the first load, so the list stays empty until requestSearchData runs.
         */
        fun newInstance(entryType: Int, objectId: Int = 0, isSearch: Boolean = false): RementjListFragment {
            val fragment = RementjListFragment()
            val bundle = Bundle().apply {
                putInt("objectId", objectId)
                putInt("entryType", entryType)
                putBoolean("isSearch", isSearch)
            }
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_rmtj_list
    }

    override fun getEmptyLayout(): View = mView.findViewById<SmartRefreshLayout>(R.id.srl)

    private val mList = ArrayList<DataInfoBean>()
    private var entryType = ENTRY_TYPE_NORMAL
    private var objectId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When no arguments are set, the fields keep the same defaults that newInstance uses.
        arguments?.let { bundle ->
            objectId = bundle.getInt("objectId", 0)
            entryType = bundle.getInt("entryType", 0)
            isSearch = bundle.getBoolean("isSearch", false)
        }
    }

    // The adapter uses this to show the select toggle and hide the city text.
    fun isSelectYinsidx() = entryType == ENTRY_TYPE_SELECT_YINSI_DUIXIANG

    private fun isRmtjListMore() = entryType == ENTRY_TYPE_RMTJ_LIST_MORE

    // In this mode each row carries the shown entity in hisInfo, and objectId is sent to careList.
    fun isGuanzhuList() = entryType == ENTRY_TYPE_GUANZHU_LIST


    // The drag rate is lowered only around the autoRefresh call and then set back to 2.5.
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        mView.recycler_view.smoothScrollToPosition(0)
        //自动刷新时临时改变下拉高度比例
        mView.srl.setHeaderMaxDragRate(1.0f)
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.5f)
    }

    // The root layout is built lazily: here when the page later becomes visible, or in
    // onCreateView if it is visible from the start. The root-init check stops a second build.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        //显示并且没有初始化root则进行初始化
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
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mContext, mView.recycler_view, mList)

        //刷新下拉事件
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        //上拉加载事件
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
        //显示顶部提示
        if (isRmtjListMore()) {
            mView.rmtj_tip_info_layout.visibility = View.VISIBLE
            mView.rmtj_tip_info_layout.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                RemenTjTipActivity.newInstance(mContext)
            }
        }

    }

    // Search mode waits for requestSearchData instead of loading at once.
    override fun initData() {
        if (isSearch) return
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    // Clearing isSearch lets later initData calls load normally. An empty list shows the in-place
    // loading view, while a list with data shows a dialog only when the page is visible.
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    // The server's pageNum decides between replacing and appending, but the local pageNum is
    // always incremented. For example, with 10 rows shown and a second page of 10, startIndex is
    // 10 and notifyItemRangeInserted(10, 10) is called.
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        val isRefresh = data.pageNum <= 1
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more stays off once the server marks the last page.
        mView.srl.setEnableLoadmore(!isLastPage)
        if (isRefresh) mList.clear()
        val startIndex = mList.size
        mList.addAll(data.list)
        if (isRefresh) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startIndex, data.list.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    // isFirst restarts from page 0. An empty keyWord is sent as null, so both endpoints get no
    // filter.
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) pageNum = 0;
        val bean = if (isGuanzhuList()) {
            BaseRequestUtil.httpApi.careList(pageNum, objectId, 0, pageSize, if(keyWord.isEmpty()) null else keyWord)
        } else {
            BaseRequestUtil.httpApi.renzhengList(pageNum, 1, pageSize, if(keyWord.isEmpty()) null else keyWord)
        }
        // The shared success handling on the refresh layout runs before the data is applied. A
        // null data leaves the list as it was.
        BaseRequestUtil.requestApiPageList(bean, mContext, this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@RementjListFragment, mView.srl)
                t.data?.let {
                    initViewData(it)
                }
            }

            // Failures are handed to the shared error handler together with the refresh layout.
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@RementjListFragment, errorInfo, mView.srl)
            }

        })
    }

    // Only the confirm callback starts the deletion; dismissing the dialog any other way removes
    // nothing.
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
        ExecutorObj.destroy()
    }

    /**
     * 移除列表项并延时刷新列表
     */
    private fun requestDeleteData(info: DataInfoBean) {
        // Removes the row at once, but rows below still hold the positions they were bound with;
        // the full refresh 500 ms later rebinds them. The row itself is found by its id.
        val index = mList.indexOfFirst { it.id == info.id }
        // An id that is no longer in the list, for example after a refresh in the meantime, is
        // ignored.
        if (index < 0) return
        mList.removeAt(index)
        mAdapter?.notifyItemRemoved(index)
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    // Builds a new list on each call, in list order, so callers can keep it without it changing
    // later.
    fun getSelectList(): ArrayList<DataInfoBean> {
        val selectList = ArrayList<DataInfoBean>()
        mList.forEach { info ->
            if (info.isSelectBase) {
                selectList.add(info)
            }
        }
        return selectList
    }

    // This does nothing unless the host is a ViewPagerListActivity. With 3 rows selected the text
    // becomes the label followed by "(3)", and with none selected the plain label is shown.
    fun setFabiaoText() {
        if (mContext is ViewPagerListActivity) {
            val selList = getSelectList()
            if (selList.isEmpty()) {
                (mContext as ViewPagerListActivity).setFabiaoText("确定")
                return
            }
            (mContext as ViewPagerListActivity).setFabiaoText("确定(${selList.size})")
        }
    }

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    // Builds the row adapter over the same dataList instance as mList, so changes to mList show up
    // after a notify call.
    private fun initMainRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView, dataList: ArrayList<DataInfoBean>
    )
            : BaseRecyclerAdapter<DataInfoBean> {
        // Turning off clipToPadding lets rows scroll through the RecyclerView padding.
        recyclerView.clipToPadding = false
        val radius = AppUtil.dp2px(6f)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_remen_tj_list, dataList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // In care list mode info is replaced by hisInfo, so the selection and care
                    // toggles below change the nested object, not the list element.
                    var info = dataList[position]
                    if (isGuanzhuList()) {
                        info = info.hisInfo
                    }
                    // The first real photo from logo is used; with no photo the placeholder
                    // drawable is shown with the same 6 dp corner radius.
                    val imgList = AppUtil.getPhotoRealList(info.logo)
                    if (imgList.isNotEmpty()) {
                        itemView.tip_img_rmtj.setImageURLRound(imgList[0], radius)
                    } else {
                        itemView.tip_img_rmtj.setImageURLRound(R.drawable.default_placeholder, radius)
                    }
                    itemView.title_text_rmtj.text = info.name
                    itemView.city_text_rmtj.text = info.city
                    itemView.city_text_rmtj.visibility = if (isSelectYinsidx() || isGuanzhuList()) View.GONE else View.VISIBLE
                    itemView.select_tip_img.isSelected = info.isSelectBase
                    itemView.select_tip_img.visibility = if (isSelectYinsidx()) View.VISIBLE else View.GONE
                    // The listener closes over this row's info, so toggling changes the model
                    // first and then refreshes the host's count text.
                    itemView.select_tip_img.setOnClickListener {
                        info.isSelectBase = !info.isSelectBase
                        itemView.select_tip_img.isSelected = info.isSelectBase
                        setFabiaoText()
                    }
                    // Recycled holders still hold chips from the row they showed before, so they
                    // are cleared before new chips are added.
                    itemView.auto_layout_rmtj.removeAllViews()
                    info.serviceParentCategoryList.forEach { bean ->
                        val autoLayout = KindAutoLayout(mContext)
                        autoLayout.textItem.text = bean.name
                        itemView.auto_layout_rmtj.addView(autoLayout)
                    }
                    // With no service categories, a single chip is built from type: values 0 to 3
                    // each get their own label, and any other value falls back to the label used
                    // for 0.
                    if (itemView.auto_layout_rmtj.childCount <= 0) {
                        val autoLayout = KindAutoLayout(mContext)
                        autoLayout.textItem.text = when (info.type) {
                            0 -> {
                                "建设方"
                            }
                            1 -> {
                                "供应商"
                            }
                            2 -> {
                                "劳务服务商"
                            }
                            3 -> {
                                "合伙人"
                            }
                            else -> {
                                "建设方"
                            }
                        }
                        itemView.auto_layout_rmtj.addView(autoLayout)
                    }
                    // The chip container is hidden only when it has no children.
                    itemView.auto_layout_rmtj.visibility = if (itemView.auto_layout_rmtj.childCount > 0) View.VISIBLE else View.GONE

                    //设置关注取消关注
                    itemView.guanzhu_text.visibility = if (isGuanzhuList()) View.VISIBLE else View.GONE
                    // Any nonzero isCare counts as followed.
                    itemView.guanzhu_text.text = if (info.isCare != 0) "取消关注" else "关注"
                    itemView.guanzhu_text.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        // requestCareUser gets the text view along with info and its id. The text
                        // is then set again from info.isCare right after the call.
                        mContext.requestCareUser(this@RementjListFragment, info, 0, info.id, itemView.guanzhu_text, "")
                        itemView.guanzhu_text.text = if (info.isCare != 0) "取消关注" else "关注"
                    }

                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // The position indexes dataList directly, and in care list mode the opened page uses
            // hisInfo's id.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                var bean = dataList[position]
                if (isGuanzhuList()) {
                    bean = bean.hisInfo
                }
                QiyeInfoActivity.newInstance(mContext, bean.id, 0)
            }
        })

        //设置线性布局
        val layoutManager = ScrollLinearLayoutManager(baseActivity)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        // Rows are split by thin gray lines inset on both sides, with no line after the last row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // A zero change duration stops change notifications, such as the delayed full refresh
        // after a delete, from crossfading rows.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }
}
