/*
 * Shows a two-column grid of project entries loaded page by page from the server, with edit and
 * delete buttons shown only when opened in the "mine" entry type. Building the layout is deferred
 * until the fragment is visible; after that, data arrives through requestData into initViewData,
 * which refills or appends to the shared mList that the adapter reads. A publish-success event
 * reloads enough rows to cover the pages already shown. Deleting asks for confirmation, calls the
 * server, and then removes the row locally.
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
import torrevel.hzy.app.fabu.FabuLaowuXuqiuActivity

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

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.main_item_xiangmu_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XiangmuListFragment : BaseFragment() {
    /**
     * Read from the arguments in onCreate; objectId is passed as the filter to every list request.
     */
    private var objectId = 0
    private var objectType = 0
    private var entryType = 0
    /**
     * While true, initData skips the automatic first load; requestSearchData clears it and loads
     * instead.
     */
    private var isSearch = false
    /**
     * Shared with the adapter, which reads rows by position, so every change must be followed by a
     * matching adapter notify call.
     */
    val mList = ArrayList<DataInfoBean>()
    var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    companion object {
        //进入项目列表  当前身份：企业
        const val ENTRY_TYPE_XIANGMU_LIST_QIYE = 0
        const val ENTRY_TYPE_XIANGMU_LIST_QIYE_MINE = 1

        /**
         * Takes its defaults from the arguments bundle, so onCreate can restore the same values
         * after the system recreates the fragment.
         */
        fun newInstance(entryType: Int, objectType: Int = 0, objectId: Int = 0, isSearch: Boolean = false): XiangmuListFragment {
            val fragment = XiangmuListFragment()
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
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            objectId = this.getInt("objectId")
            objectType = this.getInt("objectType")
            entryType = this.getInt("entryType")
            isSearch = this.getBoolean("isSearch")
        }
    }

    /**
     * Covers both entry types defined in the companion, so for either of them initSrlRecycler
     * receives false as its third argument.
     */
    private fun isDisAllowRefresh(): Boolean {
        return entryType == ENTRY_TYPE_XIANGMU_LIST_QIYE
                || entryType == ENTRY_TYPE_XIANGMU_LIST_QIYE_MINE
    }

    internal fun isFromMine(): Boolean {
        return entryType == ENTRY_TYPE_XIANGMU_LIST_QIYE_MINE
    }

    /**
     * Does nothing until the root layout exists. It scrolls to the top and lowers the header drag
     * rate to 1.0 only while the automatic refresh is triggered, then restores 2.5 for manual
     * pulls.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        mView.recycler_view.smoothScrollToPosition(0)
        mView.srl.setHeaderMaxDragRate(1.0f)
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.5f)
    }

    /**
     * Builds the root layout the first time the fragment becomes visible, once the view exists;
     * onCreateView covers the case where it is already visible when the view is created.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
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

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isDisAllowRefresh())
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }


    override fun initData() {
        // Search mode waits for an external requestSearchData call rather than loading on its own.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Called only for its side effect; the returned flag is ignored.
        isInitRoot()
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    //外部带参调用，需要重置状态
    override fun requestSearchData(isFirst: Boolean) {
        // Clears search mode first, so later initData calls load on their own again.
        isSearch = false
        if (!isInitRoot()) return
        // An empty list shows the full-page loading state, while a filled list keeps its rows and
        // shows a dialog, but only if the user can see the fragment.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // A server page number of 1 or less counts as a fresh load that replaces the list;
        // anything higher is appended.
        val isRefresh = data.pageNum <= 1
        // Advances the local page counter once per successful response. After requestData(true)
        // sends page 0, the next load-more sends page 1.
        pageNum++
        isLastPage = data.isIsLastPage
        mView.srl.setEnableLoadmore(!isLastPage)
        if (isRefresh) {
            mList.clear()
        }
        // Records the old size so only the new range is announced. With 10 rows and 10 more
        // arriving, this becomes notifyItemRangeInserted(10, 10).
        val start = mList.size
        mList.addAll(data.list)
        if (isRefresh) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(start, data.list.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    /***
     * fabuInfoSuccess
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FabuLaowuXuqiuActivity.FabuInfoSuccessEvent) {
        if (!isInitRoot()) return
        // Reloads from page 0 in a single request that is large enough to cover what was shown.
        // With pageNum 3 this asks for 30 rows; with 0 or 1 it asks for 20.
        val size = Math.max(pageNum, 2) * 10
        requestData(true, size)
    }

    /**
     * Resets the counter to 0 when isFirst is true, otherwise requests the current pageNum.
     * pageSize defaults to 10 and only the publish event passes a larger value.
     */
    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiPageList(
                BaseRequestUtil.httpApi.xiangmuList(objectId, null, pageNum, pageSize),
                mContext, this,
                object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@XiangmuListFragment, mView.srl)
                        // A response without data still runs the common completion handling but
                        // leaves the list untouched.
                        t.data?.apply {
                            initViewData(this)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@XiangmuListFragment, errorInfo, mView.srl)
                    }
                })
    }

    internal fun deleteTipDialog(info: DataInfoBean) {
        // On confirm the dialog starts the delete request; dismissing it any other way does
        // nothing here.
        val dialog = AppTipDialogFragment.newInstance("\u786e\u5b9a\u5220\u9664\u8be5\u6570\u636e\u5417?")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info)
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down ExecutorObj, which the delete path uses for its delayed adapter refresh.
        ExecutorObj.destroy()
    }

    private fun requestDeleteData(info: DataInfoBean) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
                BaseRequestUtil.httpApi.deleteXiangmu(info.id.toString()),
                mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@XiangmuListFragment, null, 1)
                        // Looks the row up again by id instead of keeping its position, because
                        // the list may have been reloaded while the request was running. If the
                        // row is already gone, nothing more happens.
                        val index = mList.indexOfFirst { it.id == info.id }
                        if (index < 0) return
                        mList.removeAt(index)
                        mAdapter?.notifyItemRemoved(index)
                        if (mList.isEmpty()) {
                            showEmptyNoDataView()
                        }
                        // Waits 500 ms so the removal animation can run, then rebinds every row so
                        // the views match the shifted list.
                        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                            override fun callBack() {
                                mAdapter?.notifyDataSetChanged()
                            }
                        })
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@XiangmuListFragment, errorInfo, null, 1)
                    }

                })
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, dataList: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // The 6 dp corner radius is applied to both the photo and the placeholder; the grid gets 8
        // dp side padding, 12 dp top padding and no bottom padding.
        val radius = AppUtil.dp2px(6f)

        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding, AppUtil.dp2px(12f), padding, 0)
        val mMainRecyclerAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_xiangmu_list, dataList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val bean = dataList[position]
                    // Shows the first entry from AppUtil.getPhotoRealList, or the default
                    // placeholder when that list is empty.
                    val photos = AppUtil.getPhotoRealList(bean.photo)
                    if (photos.isNotEmpty()) {
                        view.tip_img_xm.setImageURLRound(photos[0], radius)
                    } else {
                        view.tip_img_xm.setImageURLRound(R.drawable.default_placeholder, radius)
                    }
                    // Types 0 to 3 each map to their own label; any other value falls back to the
                    // label for type 0.
                    view.qiye_text_xm.text = when (bean.type) {
                        0 -> "住宅"
                        1 -> "商业"
                        2 -> "酒店"
                        3 -> "别墅"
                        else -> "住宅"
                    }
                    view.title_text_xm.text = bean.name
                    view.city_text_xm.text = bean.address
                    // Formats the acreage with AppUtil.formatPrice and appends a square-metre
                    // sign.
                    view.content_text_xm.text = "${AppUtil.formatPrice(bean.acreage)}㎡"
                    // Edit and delete controls appear only in ENTRY_TYPE_XIANGMU_LIST_QIYE_MINE.
                    view.update_delete_layout.visibility = if (isFromMine()) View.VISIBLE else View.GONE
                    // Listeners are replaced on every bind, so each one captures the bean
                    // currently shown in that recycled view. isFastClick filters repeated taps.
                    view.bianji_img_xm.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (AppUtil.isFastClick()) {
                                return
                            }
                            FabuXiangmuInfoActivity.newInstance(mContext, bean.id, bean.enterpriseId)
                        }
                    })
                    view.delete_img_xm.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (AppUtil.isFastClick()) {
                                return
                            }
                            deleteTipDialog(bean)
                        }
                    })
                }
            }
        }
        mMainRecyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Reads the bean by the clicked position from the same list the adapter shows,
                // then opens its detail screen with 0 and the bean's id.
                val bean = dataList[position]
                XiangmuInfoActivity.newInstance(mContext, 0, bean.id)
            }
        })
        val mGridLayoutManager = GridLayoutManager(mContext, 2)
        mGridLayoutManager.setOrientation(RecyclerView.VERTICAL)
        // A change duration of zero removes the cross-fade when items are updated in place.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = mGridLayoutManager
        recyclerView.adapter = mMainRecyclerAdapter
        return mMainRecyclerAdapter
    }
}
