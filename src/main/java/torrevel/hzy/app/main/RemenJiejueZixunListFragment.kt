/*
 * Shows a paged list of DataInfoBean items fetched with dongtaiList and filtered by objectId, in a
 * RecyclerView wrapped in a SmartRefresh layout that supports pull-to-refresh and load-more. The
 * root layout is built lazily, in onCreateView if the fragment is already visible or later in
 * setUserVisibleHint. Requests and responses share the inherited pageNum and isLastPage together
 * with mList, which the adapter reads directly. When isSearch is set, no data loads until
 * requestSearchData is called. Tapping an item opens ZixunDetailActivity.
 */
package torrevel.hzy.app.main

import android.os.Bundle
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
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.main_item_remenjj_zixun_list.view.*

class RemenJiejueZixunListFragment : BaseFragment() {

    companion object {

        const val ENTRY_TYPE_NORMAL = 0
        /**
         * This entry type turns off pull-to-refresh through isDisAllowRefresh.
         */
        const val ENTRY_TYPE_APPBAR_BOT = 1
        /**
         * The values go into the arguments Bundle so they survive fragment recreation. objectId
         * becomes the last filter of the list request, and isSearch true holds back the first
         * load.
         */
        fun newInstance(
            entryType: Int,
            objectId: Int = 0,
            isSearch: Boolean = false
        ) = RemenJiejueZixunListFragment()
            .apply {
                val args = Bundle()
                args.putInt("objectId", objectId)
                args.putInt("entryType", entryType)
                args.putBoolean("isSearch", isSearch)
                arguments = args
            }
    }

    override fun getLayoutId() = R.layout.common_fragment_recycler_srl

    private var objectId = 0

    private var entryType = 0

    private var isSearch = false

    // Missing keys read back as 0 or false, so a fragment created without newInstance behaves like
    // ENTRY_TYPE_NORMAL with objectId 0.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    private fun isDisAllowRefresh() = entryType == ENTRY_TYPE_APPBAR_BOT

    private val mList = ArrayList<DataInfoBean>()

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    // Returns before the views below are touched if the root layout has not been built. The header
    // drag rate is set to 1 only around the immediate autoRefresh and is then restored to 2.5 for
    // manual pulls.
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        mView.recycler_view.smoothScrollToPosition(0)
        mView.srl.setHeaderMaxDragRate(1f)
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.5f)
    }

    // Builds the root layout on the first time the fragment becomes visible after its view exists,
    // and builds it only once.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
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
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getEmptyLayout(): View = mView.srl

    // Refresh reloads from the first page and load-more appends the next page. The refresh gesture
    // is enabled unless the fragment was opened as ENTRY_TYPE_APPBAR_BOT.
    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(
            mView.srl, mView.recycler_view,
            !isDisAllowRefresh()
        )
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }

        })
        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(isFirst = false)
            }

        })
    }

    // In search mode the first request is deferred to requestSearchData.
    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData(isFirst = true)
    }


    // Clearing isSearch here means later initData calls load normally. A full-area loading view is
    // shown when nothing is listed yet; otherwise a dialog is shown, and only while the fragment
    // is visible.
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot()) {
            return
        }
        if (mList.isEmpty()) showEmptyLoading()
        else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    // The server's pageNum decides whether to replace or append, and the local pageNum is then
    // advanced for the next request. For example, with 20 items listed and a response for page 3
    // with 10 items, the start is 20 and notifyItemRangeInserted(20, 10) runs. A response page of
    // 1 or less clears the list first and redraws it all. Load-more is turned off once the server
    // reports the last page.
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        val isFirst = data.pageNum <= 1
        pageNum += 1
        isLastPage = data.isIsLastPage
        mView.srl.setEnableLoadmore(!isLastPage)
        if (isFirst) {
            mList.clear()
        }
        val start = mList.size
        mList.addAll(data.list)
        if (isFirst) mAdapter?.notifyDataSetChanged()
        else mAdapter?.notifyItemRangeInserted(start, data.list.size)
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }


    // A first-page request resets pageNum to 0 before the call, so both refresh and retry restart
    // the list.
    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) pageNum = 0
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi()
                .dongtaiList(
                    1,
                    pageNum, pageSize, null, null, null, objectId
                ),
            mContext, this,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {

                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    // The shared completion handling runs even when the response carries no data.
                    // A null data then returns without changing the list.
                    BaseRequestUtil.nextInfoCommon(mContext, this@RemenJiejueZixunListFragment, mView.srl)
                    val data = t.data ?: return
                    initViewData(data)
                }

                // The shared error handling receives srl so the refresh layout can be updated on
                // failure too.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@RemenJiejueZixunListFragment,
                        errorInfo, mView.srl
                    )
                }
            }
        )
    }

    // Deletion only goes ahead from the dialog's confirm callback.
    private fun deleteTipDialog(info: DataInfoBean) {
        val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info)
            }
        })
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases ExecutorObj work, including the delayed refresh scheduled after a deletion.
        ExecutorObj.destroy()
    }

    // The item is matched by id rather than by reference, and nothing changes if it is no longer
    // listed. The full notify 500 ms after notifyItemRemoved rebinds the rows that follow, whose
    // positions shifted.
    private fun requestDeleteData(info: DataInfoBean) {
        BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
        val index = mList.indexOfFirst { it.id == info.id }
        if (index < 0) return
        mList.removeAt(index)
        mAdapter?.notifyItemRemoved(index)
        if (mList.isEmpty()) showEmptyNoDataView()
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }

        })
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // The bottom padding is 10 dp, and clipToPadding false lets items scroll through that
        // padding instead of being cut off at its edge.
        val dp6 = AppUtil.dp2px(6f)
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, 0, AppUtil.dp2px(10f))
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_remenjj_zixun_list, list) {

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // Only the first real photo is shown, rounded by 6 dp. The image view is
                    // hidden when there is none, so recycled rows do not keep an old picture.
                    AppUtil.getPhotoRealList(bean.photo).also {
                        if (it.isEmpty()) {
                            itemView.findViewById<ImageView>(R.id.img_tip_zixun).visibility = View.GONE
                        } else {
                            itemView.findViewById<ImageView>(R.id.img_tip_zixun).visibility = View.VISIBLE
                            itemView.findViewById<ImageView>(R.id.img_tip_zixun)
                                .setImageURLRound(it[0], dp6)
                        }
                    }

                    itemView.title_text_zx.text = bean.title
                    itemView.header_icon_img_zx.setCircleImageUrl(bean.userInfo.headIcon)
                    // A userId of 0 hides the avatar and drops the nickname. For example, userId 0
                    // yields "发布于 " plus the formatted createTime.
                    itemView.header_icon_img_zx.visibility =
                        if (bean.userInfo.userId != 0) View.VISIBLE else View.GONE
                    itemView.name_time_text_zx.text = bean.run {
                        "${if (userInfo.userId != 0) "${userInfo.nickname}  发布于 " else "发布于 "}" +
                                bean.createTime.toSumTime3()
                    }
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)
        }
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Repeated taps in quick succession are ignored so the detail screen is not opened
                // twice.
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                ZixunDetailActivity.newInstance(mContext, 0, bean.id)
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }
        }
        val layoutManage = ScrollLinearLayoutManager(mContext)
        layoutManage.orientation = RecyclerView.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // A zero change duration keeps the delayed notifyDataSetChanged after deletion from
        // cross-fading every row.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManage
        recyclerView.adapter = adapter
        return adapter
    }
}
