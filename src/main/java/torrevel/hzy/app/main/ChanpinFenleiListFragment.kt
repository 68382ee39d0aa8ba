/*
 * Shows a paged, editable list of category entries (KindInfoBean) that belong to one objectId, and
 * lets the user rename an entry through an input dialog and delete one after a confirmation
 * dialog. Arguments are read in onCreate. The root layout is built lazily, once the fragment is
 * visible. initView wires the refresh layout to requestData, and each page that comes back is
 * merged into mList by initViewData. Edits, creations and deletions call the API and then change
 * mList in place. The adapter holds that same list instance, so every change to mList is followed
 * by an adapter notify call.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.common.InputContentDialogFragment
import torrevel.hzy.app.fabu.FabuLaowuXuqiuActivity

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.main_item_chanpin_fenlei_list.view.*

class ChanpinFenleiListFragment : BaseFragment() {

    // The same instance is passed to the adapter, which reads list[position] directly, so any add,
    // remove or clear must be followed by a matching notify call.
    val mList = ArrayList<KindInfoBean>()
    var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    // Filled from the fragment arguments in onCreate; entryType and objectType are only stored
    // here, while objectId selects which categories are loaded and edited.
    private var entryType = 0
    private var objectType = 0
    private var objectId = 0
    // When true, initData skips the automatic first load; requestSearchData sets it back to false
    // before it loads.
    private var isSearch = false

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    // The empty, loading and no-data states are drawn over the refresh layout.
    override fun getEmptyLayout(): View {
        return mView!!.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments every field keeps its default of 0 or false.
        arguments?.let {
            objectId = it.getInt("objectId")
            objectType = it.getInt("objectType")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    // Scrolls to the top and starts a refresh at once. The maximum header drag rate is lowered to
    // 1.0 only around the autoRefresh call, then set back to 2.5.
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        mView!!.recycler_view.smoothScrollToPosition(0)
        mView!!.srl.setHeaderMaxDragRate(1.0f)
        mView!!.srl!!.autoRefresh(0)
        mView!!.srl.setHeaderMaxDragRate(2.5f)
    }


    // Covers the case where the fragment becomes visible after its view already exists;
    // onCreateView covers the case where it is already visible at creation.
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

    override fun initView(mView: View) {
        mView.root_layout.setBackgroundColor(mView.resources.getColor(R.color.gray_f5))
        // Pull-to-refresh is always enabled here, because isDisAllowRefresh returns false.
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isDisAllowRefresh())
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        //初始化刷新、加载控件
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-down restarts from page 0, while a load-more continues from the current
                // pageNum.
                requestData(true)
            }
        })
        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })
    }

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

    // The full-page loader is used only when nothing is shown yet; if items are already listed, a
    // dialog loader appears, and only while the fragment is visible.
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

    private fun initViewData(data: BasePageInfoBean<KindInfoBean>) {
        // The first-page decision uses the page number echoed by the server, not the local
        // counter, and treats both 0 and 1 as first.
        val isFirstPage = data.pageNum <= 1
        // The local counter advances by one for each successful page: after a refresh sends page
        // 0, the next load-more asks for page 1.
        pageNum = pageNum + 1
        isLastPage = data.isIsLastPage
        // Load-more stays off once the server reports the last page, so no request is made past
        // the end.
        mView!!.srl.setEnableLoadmore(if(isLastPage) false else true)
        if (isFirstPage) {
            mList.clear()
        }
        // This is the insertion start. With 100 items already shown and 40 arriving, it calls
        // notifyItemRangeInserted(100, 40).
        val mPosition = mList.size
        mList.addAll(data.list)
        if (isFirstPage) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(mPosition, data.list.size)
        }

        // Checked after merging, so an empty first page shows the no-data view.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    // pageSize defaults to 100, and results are requested sorted by id ascending.
    fun requestData(isFirst: Boolean, pageSize: Int = 100) {
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.httpApi.chanpinFenleiList(objectId, pageNum, pageSize, "id,asc"),
            mContext, this,
            object : HttpObserver<BasePageInfoBean<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChanpinFenleiListFragment, mView!!.srl)
                    // When the response has no data, only the shared success handling runs and the
                    // list stays unchanged.
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChanpinFenleiListFragment, errorInfo, mView!!.srl)
                }
            })
    }

    // A null info means the confirmed text creates a new category; a non-null info renames that
    // entry. Input is limited to maxLength characters, 60 by default.
    fun openInputContentDialog(
        titleStr: String, hint: String, text: String,
        info: KindInfoBean?,
        maxLength: Int = 60,
        isInputNumber: Boolean = false,
        isInputFloat: Boolean = false
    ) {

        val dialog = InputContentDialogFragment.newInstance(
            mContext.hashCode().toString(), hint, text, maxLength,
            isInputNumber, isInputFloat,
            false, true, -1.0, -1.0, titleStr, true
        )
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                // Only a completely empty string is rejected, and it shows a toast without sending
                // any request.
                if (content.isNotEmpty()) {
                    requestUpdateData(info, content)
                } else showToast(mContext, "分类名称不能为空")
            }
        }
        dialog.show(childFragmentManager, InputContentDialogFragment::class.java.name)
    }

    private fun requestUpdateData(info: KindInfoBean?, name: String) {
        // The elvis expression picks the call: update when info exists, otherwise create. Both
        // calls use the current user id and objectId.
        BaseRequestUtil.requestApiEntity(
            info?.let {
                BaseRequestUtil.httpApi.updateChanpinFenlei(
                    info.id,
                    getUserId(mContext), objectId, name
                )
            } ?: BaseRequestUtil.httpApi.fabuChanpinFenlei(getUserId(mContext), objectId, name),
            mContext, this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChanpinFenleiListFragment, null, 1)
                    showEmptyContentView()
                    showToastCenterText(mContext, t.msg)
                    // Broadcasts a success event so other screens listening on the event bus can
                    // react to the change.
                    EventBusUtil.post(FabuLaowuXuqiuActivity.FabuInfoSuccessEvent())
                    // A rename mutates the existing bean in place. A creation appends the returned
                    // entity, and only if the server sent one back.
                    if (info != null) {
                        info!!.name = name
                        mAdapter?.notifyDataSetChanged()
                    } else {
                        t.data?.let {
                            mList.add(it)
                            mAdapter?.notifyDataSetChanged()
                        }
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChanpinFenleiListFragment, errorInfo, null, 1)

                }
            })
    }

    // Deletion starts only from the confirm button; dismissing the dialog leaves the entry in
    // place.
    fun deleteTipDialog(info: KindInfoBean) {
        val dialog = AppTipDialogFragment.newInstance(
            "分类删除后，将不可恢复，是否继续删除此分类？"
        )

        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info)
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // ExecutorObj is also used by requestDeleteData to schedule its delayed adapter refresh.
        ExecutorObj.destroy()
    }

    private fun requestDeleteData(info: KindInfoBean) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.deleteChanpinFenlei(info.id.toString()), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChanpinFenleiListFragment, null, 1)
                    // The entry is found by id rather than by position, and removed locally only
                    // if it is still present, since a refresh may have replaced the list while the
                    // request was in flight.
                    val index = mList.indexOfFirst { it.id == info.id }
                    if (index >= 0) {
                        mList.removeAt(index)
                        mAdapter?.notifyItemRemoved(index)
                    }
                    // Deleting the last entry switches to the no-data view.
                    if (mList.isEmpty()) showEmptyNoDataView()

                    //延迟刷新，更新各条目的位置
                    ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                        override fun callBack() {
                            mAdapter?.notifyDataSetChanged()
                        }
                    })
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChanpinFenleiListFragment, errorInfo, null, 1)
                }
            })
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        val leftRightPadding = AppUtil.dp2px(6f)
        recyclerView.setPadding(0, AppUtil.dp2px(8f), 0, 0)

        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.main_item_chanpin_fenlei_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // Each bind captures its own bean, so the delete button acts on the entry
                    // currently shown in that row.
                    val bean = list[position]
                    itemView.title_text_cpfl.text = bean.name

                    itemView.delete_img_cpfl.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // isFastClick filters repeated taps so that one tap opens only one
                            // dialog.
                            if (AppUtil.isFastClick()) return
                            deleteTipDialog(bean)
                        }
                    })

                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // The dialog is pre-filled with the current name, and passing the bean makes the
                // confirmation a rename instead of a creation.
                val bean = list[position]
                openInputContentDialog(
                    "编辑分类", "输入分类名称",
                    bean.name ?: "", bean
                )
            }
        })

        //布局管理器
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL

        //item间的间隔
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_6).setLeftPadding(0f)
                .setRightPadding(0f)
                .setShowLastLine(false).setColorResource(R.color.gray_f5).build()
        )

        //取消动画
        val defaultAnimator = recyclerView.itemAnimator
        // Setting the change duration to zero removes the change animation for the
        // notifyDataSetChanged calls that follow edits and deletions.
        defaultAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    // Always false, so refresh stays enabled in initView.
    private fun isDisAllowRefresh() = false


    companion object {

        const val ENTRY_TYPE_CHANPIN_FENLEI_LIST = 0  //产品分类列表

        /**
         * The bundle keys must match the keys read in onCreate; objectType, objectId and isSearch
         * default to 0, 0 and false.
         */
        fun newInstance(
            entryType: Int,
            objectType: Int = 0,
            objectId: Int = 0,
            isSearch: Boolean = false
        ): ChanpinFenleiListFragment {
            val fragment = ChanpinFenleiListFragment()
            val args = Bundle().apply {
                putInt("objectId", objectId)
                putInt("entryType", entryType)
                putInt("objectType", objectType)
                putBoolean("isSearch", isSearch)
            }
            fragment.arguments = args
            return fragment
        }

    }
}
