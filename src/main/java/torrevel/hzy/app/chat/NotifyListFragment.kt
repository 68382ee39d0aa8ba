/*
 * Shows a paged list of notifications for one entryType, fetched from notifyList with
 * pull-to-refresh and load-more, and lets the user open or delete each entry. newInstance stores
 * entryType in the arguments and onCreate reads it back. The root layout is built only once the
 * fragment is visible, after which initData and retry start loading from the first page.
 * requestData resets or advances pageNum, and initViewData merges each page into mListKind, the
 * same list the outer adapter binds from. For entryType 1 each row parses its JSON extraInfo into
 * label/value pairs shown in a nested list, while other types show plain content. Tapping a row
 * routes by skipType to a detail screen, and a confirmed long press deletes it through
 * requestDeleteData.
 */
package torrevel.hzy.app.chat

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.fabu.ViewPagerListActivity
import torrevel.hzy.app.main.CircleInfoActivity
import torrevel.hzy.app.main.PersonRencaiInfoActivity
import torrevel.hzy.app.main.PersonZhiweiInfoActivity
import torrevel.hzy.app.main.RenzhengInfoActivity
import torrevel.hzy.app.main.XuqiuInfoActivity
import torrevel.hzy.app.mine.UserInfoActivity

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.NotifyExtraInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

/**
 * entryType   0消息通知   1审批消息  2 动态消息
 */
class NotifyListFragment : BaseFragment() {
    companion object {
        /**
         * Creates the fragment with entryType in its arguments so the value survives fragment
         * recreation; onCreate reads it back under the same "entryType" key.
         */
        fun newInstance(entryType: Int): NotifyListFragment {
            return NotifyListFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                }
            }
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Stays 0 when no arguments or no "entryType" key were supplied, so such a fragment behaves
     * like entryType 0.
     */
    private var entryType = 0

    private fun isXitongXx(): Boolean {
        return entryType == 0
    }

    private fun isShenpiXx(): Boolean {
        return entryType == 1
    }

    private fun isDongtaixx(): Boolean {
        return entryType == 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null arguments bundle leaves entryType at its default of 0.
        arguments?.let {
            entryType = it.getInt("entryType", 0)
        }
    }

    override fun getLayoutId(): Int =
        R.layout.common_fragment_recycler_srl

    /**
     * Builds the root layout right away only if the fragment is already visible; otherwise
     * setUserVisibleHint or onHiddenChanged builds it later, when the fragment becomes visible.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Visibility can change before the view exists, so the isInitView check prevents building the
     * root layout without a view. The isInitRoot check skips the call when the root layout has
     * already been built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    /**
     * Uses the same guards as setUserVisibleHint, covering fragments that are shown and hidden
     * rather than paged.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) {
            return
        }
        if (isUserVisible) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    /**
     * Pull-to-refresh reloads from the first page and load-more fetches the next page; both go
     * through requestData.
     */
    override fun initView(mView: View) {
        mView.findViewById<LinearLayout>(R.id.root_layout)
            .setBackgroundColor(mView.resources.getColor(R.color.gray_f5))
        val recyclerViewKind =
            mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
        mAdapterKind = initMainKindRecyclerAdapter(recyclerViewKind, mListKind)
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnLoadmoreListener {
                requestData(false)
            }
    }

    /**
     * Shows the loading state first so the screen is not blank while the first page is requested.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Refreshing resets pageNum to 0, so the request asks for the first page. Load-more keeps the
     * pageNum that the previous successful response advanced.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 0
        }

        // The query carries the current user id, the page counter and entryType, so each entryType
        // gets its own server-side list.
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.httpApi.notifyList(
                getUserId(mContext),
                pageNum,
                entryType
            ), mContext, this,
            object : HttpObserver<BasePageInfoBean<NotifyListInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<NotifyListInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext, this@NotifyListFragment, mView
                            ?.findViewById(R.id.srl)
                    )
                    // A response without data leaves the list and the adapter untouched.
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@NotifyListFragment, errorInfo,
                        mView?.findViewById(R.id.srl)
                    )
                }
            })
    }

    /**
     * The adapter is created over this same list instance, so every add, clear or remove here must
     * be followed by a matching notify call.
     */
    private val mListKind = ArrayList<NotifyListInfoBean>()
    private var mAdapterKind: BaseRecyclerAdapter<NotifyListInfoBean>? = null
    /**
     * Takes the page number from the server response rather than the local counter to decide
     * whether to replace or append. For example, a response with pageNum 1 clears the list, while
     * a later page is appended: with 20 rows shown and 10 arriving, notifyItemRangeInserted(20,
     * 10) is called.
     */
    private fun initViewData(data: BasePageInfoBean<NotifyListInfoBean>) {
        val nRefresh = data.pageNum <= 1
        pageNum = pageNum + 1
        // Load-more is switched off once the server reports the last page and switched back on by
        // any response that is not the last page.
        isLastPage = data.isIsLastPage()
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setEnableLoadmore(!isLastPage)
        if (nRefresh) {
            mListKind.clear()
        }
        // Records the size before appending, which is the adapter position of the first inserted
        // row.
        val listSize = mListKind.size
        mListKind.addAll(data.list)
        if (nRefresh) {
            mAdapterKind?.notifyDataSetChanged()
        } else {
            mAdapterKind?.notifyItemRangeInserted(listSize, data.list.size)
        }
        // An empty first page, or a list left empty after refresh, switches to the no-data view.
        if (mListKind.isEmpty()) {
            showEmptyNoDataView(
            )
        }
    }

    /**
     * Returns null without parsing when the string is null, empty or contains no "{". Parse
     * failures are printed and also yield null, so callers only need to check for null.
     */
    private fun getExtraInfoFromJson(json: String?): NotifyExtraInfo? {
        if (json == null || json.isEmpty() || !json.contains("{")) {
            return null
        } else {
            try {
                val type = object :
                    TypeToken<NotifyExtraInfo>() {}.type
                return Gson().fromJson(json, type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Sets up the outer list. Each row shows time, title and either plain content or, for
     * entryType 1, a nested list of approval details. A tap opens the target screen and a long
     * press asks before deleting.
     */
    private fun initMainKindRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<NotifyListInfoBean>
    ): BaseRecyclerAdapter<NotifyListInfoBean> {
        val padding6dp = AppUtil.dp2px(6f)
        recyclerView.setPadding(0, padding6dp, 0, padding6dp)
        val adapter =
            object : BaseRecyclerAdapter<NotifyListInfoBean>(
                R.layout.chat_item_notify_list,
                list
            ) {
                override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                    return MainViewHolder(itemView)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder !is MainViewHolder) {
                        return
                    }
                    val itemView = holder.itemView
                    // Every row uses the default avatar and the app name, whatever notification it
                    // shows.
                    val info = list[position]
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img)
                        .setCircleImageUrl(R.drawable.morentouxiang_app)
                    itemView.findViewById<TextViewApp>(R.id.name_text).text =
                        getString(R.string.app_name)

                    itemView.findViewById<TextViewApp>(R.id.time_text).text =
                        info.createTime.toSumTime3()
                    // For entryType 1 the content is used as the title and the content view is
                    // hidden below. If the chosen text is null or empty, the fixed fallback string
                    // is shown instead.
                    itemView.findViewById<TextViewApp>(R.id.title_text).text =
                        if (isShenpiXx()) info.content else info.title
                    if (itemView.findViewById<TextViewApp>(R.id.title_text).text.isNullOrEmpty()) {
                        itemView.findViewById<TextViewApp>(R.id.title_text).text =
                            "通知"
                    }


                    // Rows are rebound as they scroll and on refresh, so infoList is cleared
                    // first. Without this, each bind would append another set of four pairs.
                    if (isShenpiXx()) {
                        itemView.findViewById<TextViewApp>(R.id.content_text).visibility =
                            View.GONE
                        info.infoList.clear()
                        val extraInfo = getExtraInfoFromJson(info.extraInfo)
                        if (extraInfo != null) {
                            val ss = arrayOf("审批状态：", "审批人：", "审批时间：", "备注：")
                            val sss = arrayOfNulls<String>(4)
                            // Status "0" and "1" map to the first two labels. Any other value,
                            // including null, falls through to the last one.
                            sss[0] = when (extraInfo.status) {
                                "0" -> {
                                    "审核中"
                                }
                                "1" -> {
                                    "通过"
                                }
                                else -> {
                                    "拒绝"
                                }
                            }
                            // Missing approver, time or reason are shown as "--" so each of the
                            // four labels always has a value.
                            sss[1] = if (extraInfo.approver.isNullOrEmpty()) {
                                "--"
                            } else {
                                extraInfo.approver
                            }
                            sss[2] = if (extraInfo.time.isNullOrEmpty()) {
                                "--"
                            } else {
                                extraInfo.time
                            }
                            sss[3] = if (extraInfo.reason.isNullOrEmpty()) {
                                "--"
                            } else {
                                extraInfo.reason
                            }
                            // Pairs each label with its value by index, giving exactly four
                            // DataInfoBean entries per parsed extraInfo.
                            ss.forEachIndexed { index, s ->
                                info.infoList.add(DataInfoBean().apply {
                                    title = s
                                    content = sss[index]
                                })
                            }
                        }
                        // A new inner adapter is attached on every bind, bound to this row's
                        // infoList and its parent notification for click forwarding.
                        initMainInfoRecyclerAdapter(
                            itemView.findViewById(R.id.recycler_view_info),
                            info.infoList, info
                        )
                        // When extraInfo was missing or unparsable, infoList stays empty and the
                        // nested list is hidden, leaving only time and title visible.
                        itemView.findViewById<RecyclerView>(R.id.recycler_view_info).visibility =
                            if (info.infoList.isNotEmpty()) View.VISIBLE else View.GONE
                    } else {
                        // Rows for other entryTypes must hide the nested list and restore the
                        // content view explicitly, because recycled views may still carry the
                        // entryType 1 settings.
                        itemView.findViewById<RecyclerView>(R.id.recycler_view_info).visibility =
                            View.GONE
                        itemView.findViewById<TextViewApp>(R.id.content_text).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.content_text).text =
                            info.content
                    }

                }
            }

        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Rapid repeated taps are ignored so the same detail screen is not opened more
                // than once.
                if (AppUtil.isFastClick()) {
                    return
                }
                val item = list[position]
                clickItem(item)
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // The item is taken at long-press time and passed through the dialog to the delete
                // request.
                val item = list[position]
                // The deletion request runs only from the confirm callback; dismissing the dialog
                // in any other way leaves the list unchanged.
                val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        requestDeleteData(item)
                    }
                }
                dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        }
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        // A change duration of 0 makes rebinds redraw rows in place instead of cross-fading them.
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        // Enables the long-press path that onItemLongClickListener above depends on; the inner
        // adapter leaves it off.
        adapter.setIsLongClick(true)
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Also called by the nested detail list, so a tap inside the approval block behaves like a tap
     * on the row.
     */
    public fun clickItem(info: NotifyListInfoBean) {
        // A skipId of 0 means there is nothing to open, and a toast is shown instead.
        if (info.skipId != 0) {
            // Each skipType from 1 to 7 opens its own screen with skipId. Any other skipType does
            // nothing, with no toast.
            when (info.skipType) {
                1 -> {
                    UserInfoActivity.newInstance(mContext, info.skipId)
                }
                2 -> {
                    ViewPagerListActivity.newInstance(
                        mContext, ViewPagerListActivity.SHOW_TYPE_CIRCLE_INFO,
                        0, "搜索", "圈子详情", null, info.skipId
                    )
                }
                3 -> {
                    CircleInfoActivity.newInstance(mContext, 0, info.skipId)
                }
                4 -> {
                    PersonRencaiInfoActivity.newInstance(mContext, 0, info.skipId)
                }
                5 -> {
                    XuqiuInfoActivity.newInstance(mContext, 13, info.skipId)
                }
                6 -> {
                    RenzhengInfoActivity.newInstance(mContext, 0, info.skipId, "认证")
                }
                7 -> {
                    PersonZhiweiInfoActivity.newInstance(mContext, 0, info.skipId)
                }
            }
        } else {
            mContext.showToast("信息不存在")
        }
    }

    /**
     * Tears down ExecutorObj, which requestDeleteData uses for its delayed refresh.
     */
    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**
     * Deletes one notification on the server by its id and, on success, removes it from the local
     * list.
     */
    fun requestDeleteData(info: NotifyListInfoBean) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.deleteNotify(
                info.id.toString()
            ), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    // The refresh layout argument is null because deletion is not tied to a
                    // pull-to-refresh gesture.
                    BaseRequestUtil.nextInfoCommon(mContext, this@NotifyListFragment, null, 1)
                    // Finds the row by id rather than reusing the long-pressed position, because
                    // the list may have been refreshed or paged while the dialog was open. If the
                    // row is already gone, the index is -1 and nothing is removed.
                    val index = mListKind.indexOfFirst { it.id == info.id }
                    if (index >= 0) {
                        mListKind.removeAt(index)
                        mAdapterKind?.notifyItemRemoved(index)
                    }
                    // Deleting the last remaining row switches to the no-data view.
                    if (mListKind.isEmpty()) {
                        showEmptyNoDataView(
                        )
                    }
                    // After 500 ms, once the removal animation has had time to run, all rows are
                    // rebound so each row's view matches the shifted positions of the remaining
                    // items.
                    ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                        override fun callBack() {
                            mAdapterKind?.notifyDataSetChanged()
                        }
                    })
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@NotifyListFragment, errorInfo, null, 1)
                }
            })
    }


    /**
     * Builds the non-scrolling inner list of label/value pairs for one approval notification. Taps
     * on it are forwarded to the parent item.
     */
    private fun initMainInfoRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>,
        outInfo: NotifyListInfoBean
    ): BaseRecyclerAdapter<DataInfoBean> {
        // The inner list sits inside a scrolling outer row, so nested scrolling is switched off
        // and scroll gestures reach the outer list.
        recyclerView.setNestedScrollingEnabled(false)
        val padding6dp = AppUtil.dp2px(6f)
        val adapter =
            object : BaseRecyclerAdapter<DataInfoBean>(
                R.layout.main_item_xuqiu_info_tip_list,
                list
            ) {
                override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                    return MainViewHolder(itemView)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder !is MainViewHolder) {
                        return
                    }
                    val itemView = holder.itemView
                    val info = list[position]
                    // The label colour is set on every bind so recycled views always show the same
                    // colour.
                    itemView.findViewById<TextViewApp>(R.id.title_text_xqinfo)
                        .setTextColor(itemView.resources.getColor(R.color.gray_3))
                    itemView.findViewById<TextViewApp>(R.id.title_text_xqinfo).text =
                        info.title
                    itemView.findViewById<TextViewApp>(R.id.content_text_xuqiu_info).text =
                        info.content
                }
            }
        // Tapping any detail line opens the same target as tapping the outer row, via outInfo, and
        // is guarded against fast repeat clicks in the same way.
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                clickItem(outInfo)
            }
        }
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }


}
