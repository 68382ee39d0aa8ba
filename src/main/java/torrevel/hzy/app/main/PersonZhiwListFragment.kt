/*
 * Shows a paged, pull-to-refresh list of job postings loaded from the server, with the query and
 * row behaviour chosen by the entryType given to newInstance. The arguments go into a Bundle that
 * onCreate reads back. The root layout is built lazily, either in onCreateView or once
 * setUserVisibleHint reports visibility. initView wires the refresh and load-more listeners to
 * requestData, which builds the query from entryType, objectId, keyWord and the filters of a
 * parent PersonTabFragment. Each response reaches initViewData, which resets or extends mList, the
 * same list instance the adapter renders. The delete paths also edit mList directly and notify the
 * adapter.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.mcxtzhang.swipemenulib.SwipeMenuLayout

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.fabu.FabuZhaopinXuqiuActivity
import torrevel.hzy.app.util.requestCollectContent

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
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import kotlinx.android.synthetic.main.main_fragment_person_list.view.*

class PersonZhiwListFragment : BaseFragment() {
    // Entry types select the request parameters, whether pull-to-refresh is allowed, whether rows
    // can swipe, and whether each row shows status and edit/delete controls.
    companion object {
        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_ZHIWEI_LIST_QIYE = 1
        const val ENTRY_TYPE_ZHIWEI_SHOUCANG = 2
        const val ENTRY_TYPE_ZHIWEI_FABU = 3
        const val ENTRY_TYPE_SEARCH_ZHIWEI = 4
        /**
         * With no arguments this builds the normal list: objectId 0, and a load on init because
         * isSearch is false.
         */
        fun newInstance(
            entryType: Int = ENTRY_TYPE_NORMAL, objectId: Int = 0,
            isSearch: Boolean = false
        ): PersonZhiwListFragment {
            val fragment = PersonZhiwListFragment()
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            args.putBoolean("isSearch", isSearch)

            fragment.arguments = args
            return fragment
        }
    }

    private var objectId: Int = 0
    var entryType: Int = 0
    private var isSearch: Boolean = false
    // If arguments is null, the fields keep their defaults of 0, 0 and false.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = arguments!!.getInt("objectId")
            entryType = arguments!!.getInt("entryType")
            isSearch = arguments!!.getBoolean("isSearch")
        }
    }

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    // Only the enterprise job list turns this on; initView passes its negation to initSrlRecycler,
    // so that call gets true for every other entry type.
    private fun isDisAllowRefresh(): Boolean {
        return entryType == ENTRY_TYPE_ZHIWEI_LIST_QIYE
    }

    private fun isFromQiyeInfo(): Boolean {
        return entryType == ENTRY_TYPE_ZHIWEI_LIST_QIYE
    }

    internal fun isSwipeEnable(): Boolean {
        return entryType == ENTRY_TYPE_ZHIWEI_SHOUCANG
    }

    internal fun isFromFabu(): Boolean {
        return entryType == ENTRY_TYPE_ZHIWEI_FABU
    }

    // Guarded by isInitRoot so the views exist. The header drag rate is 1.0 during the
    // programmatic autoRefresh with no delay and goes back to 2.5 afterwards, so later manual
    // pulls use 2.5.
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()

        if (isInitRoot()) {
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1.0f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    // Lazy setup: nothing happens before the view is inflated, and the root is built only the
    // first time the fragment becomes visible.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    // A fragment that is already visible when its view is created builds its root here; otherwise
    // setUserVisibleHint does it later.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    // The adapter holds this same list, so every add or remove below must be followed by a notify
    // call on mAdapter to keep the rows in step.
    private var mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun initView(mView: View) {
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, isDisAllowRefresh() == false)

        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
    }

    // Search fragments skip the first load and wait for requestSearchData, so no unfiltered list
    // is fetched before a keyword exists.
    override fun initData() {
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

    // isSearch is cleared first so that initData no longer skips loading. With an empty list the
    // full-page loading view is shown; otherwise a loading dialog appears, but only while the
    // fragment is visible.
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot()) {
            return
        }

        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    // Whether to replace the list depends on the server's page number, not the local one. Example:
    // the response has pageNum 2 with 10 items and mList holds 10, so oldSize is 10 and rows 10 to
    // 19 are inserted; pageNum 1 or less clears the list and rebinds everything.
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        val pageNumStart = data.pageNum <= 1

        this.pageNum = this.pageNum + 1
        this.isLastPage = data.isIsLastPage
        // On the last page load-more is switched off, so the footer stops calling
        // requestData(false).
        mView.srl.setEnableLoadmore(if (isLastPage) false else true)

        if (pageNumStart) {
            mList.clear()
        }
        val oldSize = mList.size
        mList.addAll(data.list)

        if (pageNumStart) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(oldSize, data.list.size)
        }

        // The empty view is shown only when the whole list is empty after the merge, not when a
        // later page comes back empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    // The user id is sent only for the collected and published lists; every other entry type gets
    // null.
    private fun requestGetUserId(): Int? {
        return if (entryType != ENTRY_TYPE_ZHIWEI_SHOUCANG && entryType != ENTRY_TYPE_ZHIWEI_FABU) {
            null
        } else getUserId(mContext)
    }

    // Collected maps to 1 and published maps to 0; any other entry type sends null.
    private fun requestGetEntryType(): Int? {
        return if (entryType == ENTRY_TYPE_ZHIWEI_SHOUCANG) {
            1
        } else if (entryType == ENTRY_TYPE_ZHIWEI_FABU) {
            0
        } else {
            null
        }
    }

    // These filter getters read from the parent only when it is a PersonTabFragment; with any
    // other parent the filter is null.
    private fun requestGetCityStr(): String? {
        return if (parentFragment is PersonTabFragment) (parentFragment as PersonTabFragment).requestGetCityStr() else null
    }

    private fun requestGetXueliStr(): String? {
        return if (parentFragment is PersonTabFragment) (parentFragment as PersonTabFragment).requestGetXueliStr() else null
    }

    private fun requestGetXinziStr(): String? {
        return if (parentFragment is PersonTabFragment) (parentFragment as PersonTabFragment).requestGetXinziStr() else null
    }

    private fun requestGetJingyanStr(): String? {
        return if (parentFragment is PersonTabFragment) (parentFragment as PersonTabFragment).requestGetJingyanStr() else null
    }

    private fun requestGetQiyelxType(): Int? {
        return if (parentFragment is PersonTabFragment) (parentFragment as PersonTabFragment).requestGetQiyelxType() else null
    }

    // An enterprise id is sent only for the enterprise job list, and only when objectId is
    // positive.
    private fun requestGetQiyeId(): Int? {
        return if (entryType != ENTRY_TYPE_ZHIWEI_LIST_QIYE) null
        else if (objectId <= 0) null
        else objectId
    }

    // A first load resets pageNum to 0 before the request, and initViewData increments it once the
    // response arrives. The page size is 10 unless a caller passes another value. An empty keyWord
    // is sent as null.
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 0
        }

        val subscriber = object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                // The shared success handling on the refresh layout runs before the page is
                // merged, and a response with null data only gets that shared handling.
                BaseRequestUtil.nextInfoCommon(mContext, this@PersonZhiwListFragment, mView.srl);

                t.data?.let { initViewData(it) }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@PersonZhiwListFragment, errorInfo, mView.srl);
            }
        }

        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.httpApi.xuqiuZhaopinList(
                this.pageNum, pageSize, requestGetUserId(), if (keyWord.isEmpty()) null else keyWord,
                requestGetEntryType(), requestGetQiyeId(), requestGetCityStr(), requestGetXueliStr(),
                requestGetXinziStr(), requestGetJingyanStr(), requestGetQiyelxType()
            ),
            mContext, this, subscriber
        )
    }

    // The prompt text depends on the mode: unfavorite in the collected list, delete everywhere
    // else.
    internal fun deleteTipDialog(info: DataInfoBean) {
        val deleteDialog = AppTipDialogFragment.newInstance(if (isSwipeEnable()) "确定取消收藏吗？" else "确定删除该数据吗?")
        deleteDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {

            override fun onConfirmClick() {
                // 收藏列表中删除按取消收藏处理，其余调用删除接口
                if (isSwipeEnable()) {
                    // Unfavoriting sends the collect request and removes the row right away,
                    // without waiting for the response.
                    requestCollectContent(mContext, this@PersonZhiwListFragment, info, 1, info.id, null, "");
                    // Matched by id; if no row has that id, the method returns before touching the
                    // adapter or the empty view.
                    val index = mList.indexOfFirst { it.id == info.id }
                    if (index < 0) return
                    mList.removeAt(index)
                    mAdapter?.notifyItemRemoved(index)

                    if (mList.isEmpty()) {
                        showEmptyNoDataView()
                    }

                    // Once the 500 ms have passed, every row is rebound, which gives the removal
                    // animation time to run first.
                    ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                        override fun callBack() {
                            mAdapter?.notifyDataSetChanged()
                        }
                    })
                } else {
                    requestDeleteData(info)
                }
            }
        })
        deleteDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    // A loading dialog opens before the request. The row is removed only after the server reports
    // success, and on error the list is left as it is.
    internal fun requestDeleteData(info: DataInfoBean) {
        mContext.showDialogLoading(true)

        val subscriber = object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@PersonZhiwListFragment, null, 1)

                // indexOf finds the row by equality; if the item is no longer in the list, nothing
                // is removed, but the empty check and delayed rebind still run.
                val index = mList.indexOf(info)
                if (index >= 0) {
                    mList.removeAt(index)
                    mAdapter?.notifyItemRemoved(index)
                }

                if (mList.isEmpty()) {
                    showEmptyNoDataView()
                }

                ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        mAdapter?.notifyDataSetChanged()
                    }
                })
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@PersonZhiwListFragment, errorInfo, null, 1)
            }
        }

        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.deleteZhaopinXuqiu(info.id.toString()),
            mContext, this, subscriber)
    }

    // Vertical padding of 10dp is added only for lists that are neither enterprise nor collected.
    // clipToPadding is false, so rows scroll through that padding area.
    private fun initMainRecyclerAdapter(recycler: RecyclerView, list: ArrayList<DataInfoBean>)
        : BaseRecyclerAdapter<DataInfoBean> {

        val spanDp = AppUtil.dp2px(6.0f)
        recycler.clipToPadding = false
        if (!isFromQiyeInfo() && !isSwipeEnable()) {
            recycler.setPadding(0, AppUtil.dp2px(10.0f), 0, AppUtil.dp2px(10.0f))
        }
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_person_zhiw_list, list) {

            override fun getViewHolder(convertView: View): RecyclerView.ViewHolder {
                return MainViewHolder(convertView)
            }

            // Rows are recycled, so every bind sets swipe state, texts and the tag layout again
            // instead of relying on what the view held before.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                val itemView = holder.itemView
                val bean = list[position]

                val swipeMenuLayout = itemView.findViewById<SwipeMenuLayout>(R.id.swipe_menu_layout_xuqiu)
                // Swiping is enabled only in the collected list, which is the mode where the swipe
                // delete button unfavorites.
                swipeMenuLayout.setSwipeEnable(isSwipeEnable())

                itemView.findViewById<TextViewApp>(R.id.delete_text_xuqiu).setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    deleteTipDialog(bean);
                }

                val title_person = itemView.findViewById<TextViewApp>(R.id.title_text_person)
                val categoryInfo = bean.categoryInfo
                title_person.text = categoryInfo.name

                val money_text_person = itemView.findViewById<TextViewApp>(R.id.money_text_person)
                money_text_person.text = bean.salary

                val text_person = itemView.findViewById<TextViewApp>(R.id.content_text_person)
                val userInfo = bean.userInfo
                text_person.text = userInfo.enterpriseName

                val content_text_person = itemView.findViewById<TextViewApp>(R.id.content_text_person)
                val userInfo1 = bean.userInfo
                val enterpriseName =  userInfo1.enterpriseName
                // The enterprise line is hidden when the user has no enterprise name, leaving the
                // row without an empty text gap.
                content_text_person.visibility = if (enterpriseName.isNullOrEmpty()) View.GONE else View.VISIBLE

                val header_icon_img_person = itemView.findViewById<CircleImageView>(R.id.header_icon_img_person)
                val userInfo2 = bean.userInfo
                header_icon_img_person.setCircleImageUrl(userInfo2.headIcon)

                val name_time_text_person = itemView.findViewById<TextViewApp>(R.id.name_time_text_person)
                val userInfo3 = bean.userInfo
                name_time_text_person.text = userInfo3.nickname + "  发布于 " + bean.createTime.toSumTime3()

                // Work years and education become tags; a null is mapped to an empty string and
                // then skipped. Example: both null adds no children, and the layout below is set
                // to GONE.
                val arr = arrayOf(
                    bean.workYears ?: "",
                    bean.education ?: ""
                )
                val auto_layout_person = itemView.findViewById<AutoLineLayout>(R.id.auto_layout_person)
                // Clearing first stops tags from a previous binding of a recycled view from
                // building up.
                auto_layout_person.removeAllViews()
                for (text in arr) {
                    if (text.isNotEmpty()) {
                        val kindAutoLayout = KindAutoLayout(mContext)
                        kindAutoLayout.textItem.text = text
                        kindAutoLayout.textItem.setTextColor(itemView.resources.getColor(R.color.gray_82))
                        kindAutoLayout.textLayout.setBackgroundResource(R.drawable.corner_dp2_gray_f5)
                        auto_layout_person.addView(kindAutoLayout)
                    }
                }
                val auto_layout_person2 = itemView.findViewById<AutoLineLayout>(R.id.auto_layout_person)
                auto_layout_person2.visibility = if (auto_layout_person2.childCount > 0) View.VISIBLE else View.GONE

                itemView.findViewById<LinearLayout>(R.id.content_layout_person).setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    // The detail screen gets this fragment's entryType along with the posting id.
                    PersonZhiweiInfoActivity.newInstance(mContext, entryType, bean.id)
                }

                //发布时显示审核中，通过，未通过
                if (isFromFabu()) {
                    val status_tip_text_xq = itemView.findViewById<TextViewApp>(R.id.status_tip_text_xq)
                    status_tip_text_xq.visibility = View.VISIBLE

                    val update_delete_layout_xq = itemView.findViewById<LinearLayout>(R.id.update_delete_layout_xq)
                    update_delete_layout_xq.visibility = View.VISIBLE
                    val update_delete_view_temp_xq = itemView.findViewById<View>(R.id.update_delete_view_temp_xq)
                    update_delete_view_temp_xq.visibility = View.VISIBLE

                    val status_tip_text_xq2 = itemView.findViewById<TextViewApp>(R.id.status_tip_text_xq)
                    status_tip_text_xq2.text =  when (bean.status) {

                        0 -> "审核中"

                        1 -> "已通过"

                        else -> "未通过"
                    }

                    val bianji_text_xq = itemView.findViewById<TextViewApp>(R.id.bianji_text_xq)
                    bianji_text_xq.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        //编辑，进入编辑页面
                        FabuZhaopinXuqiuActivity.newInstance(mContext, bean.id)
                    }

                    val shanchu_text_xq = itemView.findViewById<TextViewApp>(R.id.shanchu_text_xq)
                    shanchu_text_xq.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        //删除，删除职位
                        deleteTipDialog(bean)
                    }
                }
            }
        }

        val layoutManager = ScrollLinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        // Rows are separated by 10dp gaps in gray_f5, with no gap drawn after the last row.
        recycler.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_10)
                .setLeftPadding(0f)
                .setRightPadding(0f)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_f5)
                .build()
        )
        val itemAnimator = recycler.itemAnimator
        // With change animations set to zero duration, notifyDataSetChanged rebinds rows without a
        // cross-fade.
        itemAnimator.changeDuration = 0

        recycler.layoutManager = layoutManager
        recycler.adapter = adapter

        return adapter
    }

    // The layout supplies srl and recycler_view, which initView, getEmptyLayout and
    // clickBottomRefresh read through mView.
    override fun getLayoutId(): Int {
        return R.layout.main_fragment_person_list
    }
}
