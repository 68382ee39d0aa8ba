/*
 * Shows a paged list of posts fetched with dongtaiList (type 1), with pull-to-refresh, load-more
 * and a horizontal photo strip in each row. The root layout is built lazily, from onCreateView or
 * setUserVisibleHint, and only once the page is visible. requestData sends the page request, and
 * its success callback hands the page to initViewData. initViewData advances the shared pageNum
 * counter and either replaces or appends to mList. mList is the same list the row adapter renders,
 * so it must change only together with the matching notify call.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.html.HtmlUtil

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

class ZixunListFragment : BaseFragment() {

    private var objectId: Int = 0
    private var objectType: Int = 0
    private var entryType: Int = 0
    // When true, initData skips the first load and the list stays empty until requestSearchData is
    // called.
    private var isSearch: Boolean = false

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    // Backing list shared by reference with the row adapter; any change here needs a matching
    // adapter notify.
    private val mList = arrayListOf<DataInfoBean>()

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    override fun getEmptyLayout(): View = mView.srl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            objectId = getInt(ARG_OBJECT_ID)
            objectType = getInt(ARG_OBJECT_TYPE)
            entryType = getInt(ARG_ENTRY_TYPE)
            isSearch = getBoolean(ARG_IS_SEARCH)
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Returns early until the root layout exists, because mView.srl and recycler_view are not
        // set up before then.
        if (!isInitRoot()) return
        //回顶部,刷新,去到第一页
        mView.recycler_view.smoothScrollToPosition(0)
        mView.srl.setHeaderMaxDragRate(1f)//临时调整下拉比例后自动刷新,再恢复
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.5f)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can arrive before onCreateView, so nothing is touched until the views
        // are inflated.
        if (!isInitView()) return
        // The visible and not-yet-initialised check makes initRootLayout run at most once per
        // view, whichever of this hook or onCreateView sees visibility first.
        if (isVisibleToUser && !isInitRoot()) {
            //当前页面是可见的,需要初始化页面
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //当前页面是可见的,需要初始化页面
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.srl.let {
            // isDisAllowRefresh() is false, so pull-to-refresh is passed in as enabled.
            ViewUtil.initSrlRecycler(it, mView.recycler_view, !isDisAllowRefresh())
        }
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        //下拉刷新
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-down resets to the first page; load-more below continues from the current
                // pageNum.
                requestData(true)
            }
        })
        //加载更多
        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })
    }

    override fun initData() {
        if (!isSearch) {
            // Shows the full-page loading state first, because mList is still empty at this point.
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

    override fun requestSearchData(isFirst: Boolean) {
        // Clears the flag so that later initData or retry calls are no longer blocked.
        isSearch = false
        if (!isInitRoot()) return
        // An empty list gets the full-page loader; a non-empty list keeps its rows and shows a
        // dialog loader only while the page is visible.
        if (mList.isEmpty()) showEmptyLoading()
        else if (isUserVisible()) mContext.showDialogLoading(true)
        requestData(isFirst)
    }

    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // The response counts as a refresh when its page number is 1 or less. For example, mList
        // holds 10 rows and page 2 brings 10 more: pos is 10, and notifyItemRangeInserted(10, 10)
        // animates only the new rows.
        val isRefresh = data.pageNum <= 1
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more is turned off once the server flags the last page, so onLoadmore cannot
        // request past it.
        mView.srl.setEnableLoadmore(!isLastPage)
        if (isRefresh) mList.clear()
        val pos = mList.size
        mList.addAll(data.list)
        if (isRefresh) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(pos, data.list.size)
        // Runs after the notify, so an empty first page switches to the no-data view.
        if (mList.isEmpty()) showEmptyNoDataView()
    }

    //****************************************接口请求****************************************//
    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        // Only a fresh load resets the counter; load-more sends the pageNum that the previous
        // initViewData advanced.
        if (isFirst) pageNum = 0
        val call = BaseRequestUtil.httpApi.dongtaiList(1, pageNum, pageSize)
        BaseRequestUtil.requestApiPageList(call, mContext, this,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {

                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    // The shared success handler receives the refresh layout before the page is
                    // applied, and this runs even when data is null.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZixunListFragment, mView.srl)
                    t.data?.run {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String?) {
                    // Failures go to the shared error handler together with the refresh layout;
                    // mList is left unchanged.
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZixunListFragment, errorInfo, mView.srl)
                }
            })
    }

    //删除弹窗
    private fun deleteTipDialog(info: DataInfoBean) {
        val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {

            override fun onConfirmClick() {
                requestDeleteData(info)
            }
        })
        // The dialog class name is used as the fragment tag.
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down ExecutorObj, which requestDeleteData uses to schedule its delayed rebind.
        ExecutorObj.destroy()
    }

    private fun requestDeleteData(info: DataInfoBean) {
        BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
        // Matches by id rather than by object, so a bean from an older copy of the list still
        // finds its row; if the id is not found, nothing changes.
        val index = mList.indexOfFirst { it.id == info.id }
        if (index < 0) return
        mList.removeAt(index)
        mAdapter?.notifyItemRemoved(index)
        if (mList.isEmpty()) showEmptyNoDataView()
        //延迟刷新整个列表
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.run {
                    notifyDataSetChanged()
                }
            }
        })
    }

    //****************************************适配器****************************************//

    /**
     * 资讯列表RecyclerView对应的item适配器
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        val margin = AppUtil.dp2px(6f)
        // Rows read from the captured list, which is the fragment's mList, so the adapter and
        // fragment always see the same data.
        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_zixun_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        val bean = list[position]
                        findViewById<TextViewApp>(R.id.title_text_zx).apply {
                            text = bean.title
                        }
                        //文本类型
                        val content = if (bean.content.isNullOrEmpty()) "" else AppUtilJava.replacePTag(bean.content, "")
                        findViewById<TextViewApp>(R.id.content_text_zx).apply {
                            text = HtmlUtil.setTextLinkOpenByWebView(
                                mContext,
                                content,
                                findViewById(R.id.content_text_zx),
                                false
                            )
                            visibility = if (bean.content.isNullOrEmpty()) View.GONE else View.VISIBLE
                        }
                        findViewById<CircleImageView>(R.id.header_icon_img_zx).apply {
                            setCircleImageUrl(bean.userInfo.headIcon)
                            // A userId of 0 hides the avatar and drops the nickname below. For
                            // example, nickname "A" gives "A  发布于 …", while userId 0 gives only
                            // "发布于 …".
                            visibility = if (bean.userInfo.userId == 0) View.GONE else View.VISIBLE
                        }
                        findViewById<TextViewApp>(R.id.name_time_text_zx).apply {
                            text = (if (bean.userInfo.userId == 0) "" else bean.userInfo.nickname + "  ") +
                                    "发布于 ${bean.createTime.toSumTime3()}"
                        }
                        // The photo list is rebuilt from bean.photo on every bind, so rebinding
                        // the same row does not duplicate photos.
                        bean.photoList.clear()
                        bean.photoList.addAll(AppUtil.getPhotoRealList(bean.photo))
                        findViewById<RecyclerView>(R.id.recycler_view_photo_zx).let {
                            // Each bind creates a fresh photo adapter for the recycled inner
                            // RecyclerView.
                            initMainZxPhotoRecyclerAdapter(it, bean.photoList, bean)
                            it.visibility = if (bean.photoList.isEmpty()) View.GONE else View.VISIBLE
                        }
                    }
                }
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
                // isFastClick drops rapid repeat taps so that only one detail page opens.
                if (AppUtil.isFastClick()) return
                //跳转到详情页面
                val bean = list[position]
                ZixunDetailActivity.newInstance(mContext, 0, bean.id)
            }
        })
        //RecyclerView
        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_10)
                .setLeftPadding(0f)
                .setRightPadding(0f)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_f5)
                .build()
        )
        // A change duration of 0 stops the cross-fade on changed rows, such as during the delayed
        // full rebind after a delete.
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 资讯图片列表RecyclerView对应的item适配器
     */
    private fun initMainZxPhotoRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<String>, outInfo: DataInfoBean
    ): BaseRecyclerAdapter<String> {
        // Nested scrolling is turned off so the horizontal strip does not take part in the outer
        // list's nested scrolling.
        recyclerView.setNestedScrollingEnabled(false)
        // A radius of 0 gives square image corners.
        val radius = 0
        val mAdapter = object : BaseRecyclerAdapter<String>(R.layout.main_item_zixun_photo_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        val url = list[position]
                        findViewById<ImageView>(R.id.tip_img_zx_photo).apply {
                            setImageURLRound(url, radius)
                        }
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                //跳转到详情页面
                ZixunDetailActivity.newInstance(mContext, 0, outInfo.id)
            }
        })
        //RecyclerView
        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    private fun isDisAllowRefresh(): Boolean {
        // Returning false keeps pull-to-refresh enabled in initView.
        return false
    }

    /**
     * 伴生静态方法返回Fragment实例
     */
    companion object {
        const val ENTRY_TYPE_ZIXUN_LIST = 0

        //传递的参数
        private const val ARG_ENTRY_TYPE = "entryType"
        private const val ARG_OBJECT_ID = "objectId"
        private const val ARG_OBJECT_TYPE = "objectType"
        private const val ARG_IS_SEARCH = "isSearch"

        fun newInstance(
            entryType: Int,
            objectType: Int = 0,
            objectId: Int = 0,
            isSearch: Boolean = false
        ): ZixunListFragment {
            // Arguments go into a Bundle rather than fields so that onCreate can read them back,
            // including after the fragment is recreated.
            return ZixunListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_OBJECT_ID, objectId)
                    putInt(ARG_ENTRY_TYPE, entryType)
                    putInt(ARG_OBJECT_TYPE, objectType)
                    // Values not passed in default to 0 for the ids and types and false for
                    // isSearch, so a default instance loads on first display.
                    putBoolean(ARG_IS_SEARCH, isSearch)
                }
            }
        }
    }
}
