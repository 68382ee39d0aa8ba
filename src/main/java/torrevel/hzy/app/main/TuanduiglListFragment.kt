/*
 * Shows the member list of one team, fetched page by page with objectId as the team id, and lets
 * the user either manage members or pick them. In manage mode a row click edits a member's
 * position and a delete icon removes a member. Each change is sent to the server first, and the
 * shared mList is patched only after it succeeds. In add mode both actions are hidden, rows get a
 * selection toggle, and getSelectList reads the chosen beans back. Building the view is deferred
 * until the fragment is visible, and the first load is skipped when the fragment is opened for
 * search.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.common.InputContentDialogFragment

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
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.main_item_tuandui_gl_list.view.*

/**
 * 团队管理
 * 成员列表，可修改成员职务、移除成员
 */
class TuanduiglListFragment : BaseFragment() {
    // The refresh layout serves as the area where the base class shows loading, empty and error
    // states.
    override fun getEmptyLayout(): View = mView.srl
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    // Always false, so initView always enables pull-to-refresh on the list.
    private fun isDisAllowRefresh(): Boolean {
        return false
    }

    companion object {
        const val ENTRY_TYPE_TUANDUI_GL_LIST = 0 //企业 团队管理跳入
        const val ENTRY_TYPE_ADD_CHENGYUAN_LIST = 1 //企业 邀请成员时跳入
        /**
         * Only entryType is required; the other arguments default to 0 or false. The values are
         * read back into fields in onCreate.
         */
        fun newInstance(entryType: Int, objectType: Int = 0, objectId: Int = 0, isSearch: Boolean = false): TuanduiglListFragment {
            val fragment = TuanduiglListFragment()
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            args.putInt("objectType", objectType)
            args.putBoolean("isSearch", isSearch)
            fragment.arguments = args
            return fragment
        }
    }

    private var entryType = 0
    // Each binding and row click checks this to switch between manage mode and selection mode.
    fun isAddChengyuan(): Boolean = entryType == ENTRY_TYPE_ADD_CHENGYUAN_LIST

    private var objectId = 0 //团队id
    private var objectType = 0
    private var isSearch = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            objectType = it.getInt("objectType")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Skipped until the root layout is built, because the recycler and refresh views do not
        // exist before that.
        if (!isInitRoot()) return
        mView.recycler_view.smoothScrollToPosition(0)
        // The drag rate is 1.0 only for this programmatic refresh and goes back to 2.5 for manual
        // pulls afterwards.
        mView.srl.setHeaderMaxDragRate(1.0f)
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.5f)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // Builds the root lazily when a page becomes visible after its view was created.
        // onCreateView covers the case where it is already visible at creation.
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
        mView.root_layout.setBackgroundColor(mView.resources.getColor(R.color.gray_f5))
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isDisAllowRefresh())

        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        // A search-mode fragment starts empty; requestSearchData clears the flag and starts the
        // first load later.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }


    override fun requestSearchData(isFirst: Boolean) {
        // The first branch shows full-screen loading when there is nothing to keep on screen.
        // Otherwise a loading dialog appears only if this page is visible.
        isSearch = false
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // Whether this is the first page comes from the page number in the reply, not from the
        // request. A reply with pageNum 0 or 1 replaces the list.
        val isFirstPage = data.pageNum <= 1
        // The local counter moves one ahead per applied reply. A refresh sends 0, the next
        // load-more sends 1, then 2.
        pageNum++
        isLastPage = data.isIsLastPage
        mView.srl.setEnableLoadmore(!isLastPage)
        if (isFirstPage) {
            mList.clear()
        }
        // The old size is taken before appending. With 10 rows present and 10 arriving, rows 10 to
        // 19 are reported as inserted.
        val index = mList.size
        mList.addAll(data.list)
        if (isFirstPage) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(index, data.list.size)
        }

        // Reached when even the first page came back empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }


    val mList = ArrayList<DataInfoBean>()
    var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    // Resets the counter to 0 for a refresh. For a load-more it sends the counter left by the last
    // applied page, 10 rows per page by default.
    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 0
        }
        val call = BaseRequestUtil.httpApi.qiyeTuanduiList(objectId, pageNum, pageSize)
        BaseRequestUtil.requestApiPageList(call, mContext, this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                // The shared success handling runs even when data is null; in that case the list
                // is left unchanged.
                BaseRequestUtil.nextInfoCommon(mContext, this@TuanduiglListFragment, mView.srl)
                t.data?.let {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@TuanduiglListFragment, errorInfo, mView.srl)
            }
        })
    }

    private fun openInputContentDialog(titleStr: String, hint: String, text: String, info: DataInfoBean,
                                       maxLength: Int = 60, isInputNumber: Boolean = false, isInputFloat: Boolean = false) {
        // Fast repeated clicks are ignored so only one dialog opens. The position name is limited
        // to 60 characters by default.
        if (AppUtil.isFastClick()) return

        val fragment = InputContentDialogFragment.newInstance(
                "${mContext.hashCode()}",
                hint,
                text,
                maxLength, isInputNumber, isInputFloat,
                false, true, -1.0, -1.0,
                titleStr)

        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                // The new title is stored in the bean once the request succeeds, so the full
                // rebind shows it without reloading the list.
                requestUpdatePosition(info, content)
            }
        }
        fragment.show(childFragmentManager, InputContentDialogFragment::class.java.name)
    }

    // info is changed only in next, so a failed request leaves the shown position unchanged.
    private fun requestUpdatePosition(info: DataInfoBean, content: String) {
        mContext.showDialogLoading(true)
        val call = BaseRequestUtil.httpApi.updateChengyuanZhiwei(info.id, content)
        BaseRequestUtil.requestApiString(call, mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                // No refresh layout is passed here, unlike the list request, because this call
                // only raised a loading dialog.
                BaseRequestUtil.nextInfoCommon(mContext, this@TuanduiglListFragment, null, 1)
                info.userInfo.enterprisePosition = content
                mAdapter?.notifyDataSetChanged()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@TuanduiglListFragment, errorInfo, null, 1)
            }
        })
    }


    // Nothing is sent unless the user confirms. This dialog is shown on the activity's fragment
    // manager, whereas the edit dialog uses childFragmentManager.
    fun deleteTipDialog(info: DataInfoBean) {
        val title = "移除后该成员将不具备企业的若干权限，是否继续此操作？"
        val fragment = AppTipDialogFragment.newInstance(title)
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info)
            }
        }
        fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // ExecutorObj also schedules the delayed full rebind that follows a removal.
        ExecutorObj.destroy()
    }


    private fun requestDeleteData(info: DataInfoBean) {
        mContext.showDialogLoading(true)
        val call = BaseRequestUtil.httpApi.deleteQiyeChengyuan(info.id.toString())
        BaseRequestUtil.requestApiString(call, mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@TuanduiglListFragment, null, 1)

                // The row is found by its id, since the list may have changed since it was bound.
                val index = mList.indexOfFirst { it.id == info.id }
                // Stops here when the row is already gone, for example after a refresh. The
                // delayed rebind is then not scheduled either.
                if (index < 0) return
                mList.removeAt(index)
                mAdapter?.notifyItemRemoved(index)
                if (mList.isEmpty()) {
                    showEmptyNoDataView()
                }

                // 延迟全量刷新，使各条目绑定的位置与列表重新对应
                ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        mAdapter?.notifyDataSetChanged()
                    }
                })

            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@TuanduiglListFragment, errorInfo, null, 1)
            }
        })
    }

    // Returns a new list of the rows flagged isSelectBase, in display order; it is empty when none
    // are flagged. The flags are toggled only through the add-mode selection icon.
    fun getSelectList(): ArrayList<DataInfoBean> {
        val list = ArrayList<DataInfoBean>()
        mList.forEach {
            if (it.isSelectBase) {
                list.add(it)
            }
        }

        return list
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>) :BaseRecyclerAdapter<DataInfoBean> {
        val margin = AppUtil.dp2px(6f)
        // Gives the list an 8dp gap above the first row.
        recyclerView.setPadding(0, AppUtil.dp2px(8f), 0, 0)

        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_tuandui_gl_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                val itemView = holder.itemView
                // list is mList itself, so position indexes the same rows that the edit, delete
                // and page logic change.
                val bean = list[position]
                itemView.header_icon_img_person.setCircleImageUrl(bean.userInfo.headIcon)
                // A sex of 0 selects one icon; any other value selects the other.
                itemView.sex_tip_img_person.setImageResource(if (bean.userInfo.sex == 0) R.drawable.tx_xb_n else R.drawable.tx_xb_v)
                itemView.title_text_rmtj.text = bean.userInfo.nickname

                // This tag is visible only for type 0 rows outside add mode, so on screen it only
                // ever reads 管理员.
                itemView.zhiwu_text_tdgl.visibility =
                        if (isAddChengyuan() || bean.type != 0) View.GONE else View.VISIBLE
                itemView.zhiwu_text_tdgl.text = if (bean.type == 0) "管理员" else "成员"
                // With enterpriseName "A" and position "B" the text is "A · B". An empty or null
                // position gives just "A".
                itemView.zhiwu_text_rmtj.text = "${bean.userInfo.enterpriseName}${
                    if (bean.userInfo.enterprisePosition.isNullOrEmpty()) ""
                    else " · ${bean.userInfo.enterprisePosition}"}"

                // The listener is set again on every bind, so it always deletes the bean now at
                // this position.
                itemView.delete_img_cpfl.setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    deleteTipDialog(bean)
                }

                itemView.select_tip_img.isSelected = bean.isSelectBase
                itemView.select_tip_img.setOnClickListener {
                    // The flag is stored on the bean rather than the view, so it survives
                    // recycling and getSelectList can read it.
                    bean.isSelectBase = !bean.isSelectBase
                    itemView.select_tip_img.isSelected = bean.isSelectBase
                }
                // Add mode hides editing and deleting and shows the selection icon and
                // team-position row. Type 0 members never get a delete icon.
                itemView.bianji_img_cpfl.visibility = if (isAddChengyuan()) View.GONE else View.VISIBLE
                itemView.delete_img_cpfl.visibility = if (isAddChengyuan() || bean.type == 0) View.GONE else View.VISIBLE
                itemView.select_tip_img.visibility = if (isAddChengyuan()) View.VISIBLE else View.GONE
                itemView.tuandui_zhiw_info_layout.visibility = if (isAddChengyuan()) View.VISIBLE else View.GONE
                itemView.tuandui_zhiw_view_temp.visibility = if (isAddChengyuan()) View.VISIBLE else View.GONE

                itemView.tuandui_zhiw_tip_text.text = "团队职务"
                itemView.tuandui_zhiw_text.text = "总经理"
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Row clicks edit the position only in manage mode. The dialog is prefilled with the
            // current position, or empty if there is none.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if(!isAddChengyuan()){
                    val bean = list[position]
                    openInputContentDialog("修改成员职务", "请输入职务名称", bean.userInfo.enterprisePosition?: "",bean)
                }
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        // Separates rows with 6dp gray_f5 gaps, with no gap after the last row.
        recyclerView.addItemDecoration(
                LinearItemDecoration.Builder(mContext)
                        .setSpan(R.dimen.dp_6)
                        .setLeftPadding(0f)
                        .setRightPadding(0f)
                        .setShowLastLine(false)
                        .setColorResource(R.color.gray_f5)
                        .build()
        )
        val defaultItemAnimator = recyclerView.itemAnimator
        // Change animations take zero time, so the full rebinds after an edit or delete redraw
        // rows without a fade.
        defaultItemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager

        recyclerView.adapter = adapter

        return adapter
    }
}
