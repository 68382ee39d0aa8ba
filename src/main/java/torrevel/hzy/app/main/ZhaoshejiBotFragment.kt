/*
 * Shows a paged list in a two-column grid, with each card showing a logo, name, city and category
 * tags. The list is loaded through the renzheng list API and filtered by entry, object type,
 * category id and search keyword. requestData fetches a page and initViewData merges it into
 * mList, which the adapter built in initMainRecyclerAdapter shares and reads when binding rows.
 * The root layout is built only once the fragment is visible to the user. Search-entry instances
 * load nothing until requestSearchData is called.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.main_item_zhaosheji_tj_list.view.*

import java.util.ArrayList

class ZhaoshejiBotFragment : BaseFragment() {
    /**
     * Same instance the adapter reads, so every change here must be followed by a matching notify
     * call on mAdapter.
     */
    private val mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean> ?= null
    private var objectId = 0
    /**
     * Only OBJECT_TYPE_TUIJIAN changes the request, by making requestGetEntryType send 4.
     */
    private var objectType = OBJECT_TYPE_NORMAL
    private var entryType = 0
    /**
     * When true, initData skips the first load; requestSearchData resets it so later loads go
     * through.
     */
    private var isSearch = false
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    companion object {
        //入口
        const val ENTRY_TYPE_APPBAR_BOT_ZHAOSHEJI = 0
        const val ENTRY_TYPE_APPBAR_BOT_ZHAOCAILIAO = 1
        const val ENTRY_TYPE_APPBAR_BOT_ZHAOSHIGONG = 2
        const val ENTRY_TYPE_APPBAR_BOT_ZHAOJIANLI = 3
        const val ENTRY_TYPE_APPBAR_BOT_ZHAOZIXUN = 4

        //类别
        const val OBJECT_TYPE_NORMAL = 0
        const val OBJECT_TYPE_TUIJIAN = 1
        /**
         * @param objectId 服务分类id
         * @param objectType 用于区别 zhaoshejiTuijian
         * @param entryType 入口
         */
        fun newInstance(entryType: Int, objectType: Int, objectId:Int, isSearch:Boolean = false): ZhaoshejiBotFragment {
            val fragment = ZhaoshejiBotFragment()
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            args.putInt("objectType", objectType)
            args.putBoolean("isSearch", isSearch)
            fragment.arguments = args
            return fragment
        }
    }

    private fun isTuijianList():Boolean{
        return objectType == OBJECT_TYPE_TUIJIAN
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            objectType = it.getInt("objectType")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    /**
     * Each of the five ENTRY_TYPE constants returns true, so only other entry values give false.
     * initView passes the negation of this flag to initSrlRecycler.
     */
    private fun isDisAllowRefresh():Boolean{
        return when(entryType){
            ENTRY_TYPE_APPBAR_BOT_ZHAOSHEJI,
            ENTRY_TYPE_APPBAR_BOT_ZHAOCAILIAO,
            ENTRY_TYPE_APPBAR_BOT_ZHAOSHIGONG,
            ENTRY_TYPE_APPBAR_BOT_ZHAOJIANLI,
            ENTRY_TYPE_APPBAR_BOT_ZHAOZIXUN
            -> true
            else -> false
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if(!isInitRoot()) return
        mView.recycler_view.smoothScrollToPosition(0)
        // autoRefresh runs while the drag rate is 1.0; afterwards 2.5 is set again for manual
        // pulls.
        mView.srl.headerMaxDragRate = 1.0f
        mView.srl.autoRefresh(0)
        mView.srl.headerMaxDragRate = 2.5f
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView()) return
        // The root layout is built when the fragment becomes visible, or in onCreateView if it is
        // already visible, and at most once because isInitRoot is checked first.
        if(isVisibleToUser && !isInitRoot()){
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
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isDisAllowRefresh())
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        // Pull-to-refresh reloads from the first page, while load-more requests the next page.
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        if(isSearch) return
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * With no rows yet, the full-screen loading view is shown. With rows already listed, a loading
     * dialog is shown, but only if the fragment is visible, so the existing rows stay in place.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if(!isInitRoot()) return
        if(mList.isEmpty()){
            showEmptyLoading()
        } else if(isUserVisible()) mContext.showDialogLoading(true)
        requestData(isFirst)
    }

    /**
     * The server's page number decides whether to replace or append. With pageNum 1, mList is
     * cleared, refilled and fully redrawn. With pageNum 3 and 20 rows already shown, 10 new rows
     * are inserted at positions 20 to 29.
     */
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>){
        val hasFirstPage = data.pageNum > 1
        // The local page counter only advances after a successful page, so a failed load-more asks
        // for the same page again.
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more is turned off once the server reports the last page.
        mView.srl.setEnableLoadmore(!isLastPage)
        if (!hasFirstPage) {
            mList.clear()
        }
        val oldSize = mList.size
        mList.addAll(data.list)
        if (hasFirstPage) {
            mAdapter?.notifyItemRangeInserted(oldSize, data.list.size)
        } else {
            mAdapter?.notifyDataSetChanged()
        }
        // Only an empty result after a merge shows the no-data view; appending never clears it.
        if(mList.isEmpty()){
            showEmptyNoDataView()
        }
    }

    private fun requestGetType(): Int? {
        return null
    }

    private fun requestGetEnterpriseChannel():String?{
        return null
    }

    private fun requestGetEntryType(): Int?{
        // Sent only when objectType is OBJECT_TYPE_TUIJIAN; otherwise null.
        return  if(isTuijianList()) 4 else null
    }

    private fun requestGetUserId(): Int? {
        return null
    }

    //产品或服务分类id
    private fun requestGetServiceCategoryId():Int?{
        // Zero or negative ids count as no category filter and are sent as null.
        return if(objectId > 0) objectId else null
    }

    /**
     * 分页请求认证列表
     */
    fun requestData(isFirst:Boolean, pageSize : Int = 10) {
        // A first-page request resets the counter, so pageNum is sent as 0 here and initViewData
        // moves it on to 1.
        if (isFirst) pageNum = 0
        BaseRequestUtil.requestApiPageList<BasePageInfoBean<DataInfoBean>>(
            BaseRequestUtil.getHttpApi().renzhengList(
                pageNum,
                1,
                pageSize,
                keyWord.ifEmpty { null },
                requestGetEnterpriseChannel(),
                requestGetType(),
                requestGetUserId(),
                requestGetEntryType(),
                requestGetServiceCategoryId()
            ),
            mContext,
            this,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    // Called before the data is handled, so the shared response handling runs even
                    // when data is null.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhaoshejiBotFragment, mView.srl)
                    val data = t.data
                    // A null body leaves the list unchanged.
                    if(data != null){
                        initViewData(data)
                    }
                }
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhaoshejiBotFragment, errorInfo, mView.srl)
                }
            }
        )
    }

    //删除提示
    private fun deleteTipDialog(info: DataInfoBean) {
        // The delete runs only through onConfirmClick; dismissing the dialog any other way deletes
        // nothing.
        val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info)
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down the shared ExecutorObj that requestDeleteData schedules its delayed refresh
        // on.
        ExecutorObj.destroy()
    }

    //请求删除
    private fun requestDeleteData(info: DataInfoBean) {
        BaseRequestUtil.nextInfoCommon(mContext, this@ZhaoshejiBotFragment, null, 1)
        // The row is removed locally and at once.
        // The row is found by its id, since the list may have changed since it was bound.
        val index = mList.indexOfFirst { it.id == info.id }
        // A row that is already gone, for example after a refresh, is ignored.
        if (index < 0) return
        mList.removeAt(index)
        mAdapter?.notifyItemRemoved(index)
        if(mList.isEmpty()){
            showEmptyNoDataView()
        }
        // After 500 ms every row is rebound, so positions are brought back in line once the
        // removal has been shown.
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    //设置适配器
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Corner radius in pixels, worked out once and shared by every card's image.
        val round = AppUtil.dp2px(6f)
        recyclerView.clipToPadding = false
        val ss = arrayOf("材料", "设计", "施工")
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_zhaosheji_tj_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
                if (viewHolder is MainViewHolder) {
                    val itemView = viewHolder.itemView
                    val item = list[position]
                    // Only the first usable photo from the logo field is shown; with none, the
                    // placeholder drawable gets the same rounding.
                    val photoList = AppUtil.getPhotoRealList(item.logo)
                    if(photoList.isNotEmpty()){
                        itemView.tip_img_rmtj.setImageURLRound(photoList[0], round)
                    } else {
                        itemView.tip_img_rmtj.setImageURLRound(R.drawable.default_placeholder, round)
                    }
                    itemView.title_text_rmtj.text = item.name
                    itemView.city_text_rmtj.text = item.city
                    itemView.city_text_rmtj.visibility = View.VISIBLE
                    // Rows are recycled, so old tags must be cleared or they would add up across
                    // binds.
                    itemView.auto_layout_rmtj.removeAllViews()
                    item.serviceParentCategoryList.forEach {
                        val subItem = KindAutoLayout(this@ZhaoshejiBotFragment.mContext)
                        subItem.textItem.text = it.name
                        itemView.auto_layout_rmtj.addView(subItem)
                    }
                    //类别布局加载判空
                    //没有分类时使用 type类型 来 充当 类别
//          0-建设方 1-供应商 2-劳务服务商 3-合伙人
                    if (itemView.auto_layout_rmtj.childCount <= 0) {
                        val subItem = KindAutoLayout(this@ZhaoshejiBotFragment.mContext)
                        val text = when (item.type) {
                            0 -> "建设方"
                            1 -> "供应商"
                            2 -> "劳务服务商"
                            3 -> "合伙人"
                            else -> "建设方"
                        }
                        subItem.textItem.text = text
                        itemView.auto_layout_rmtj.addView(subItem)
                    }
                    itemView.auto_layout_rmtj.visibility =
                        if (itemView.auto_layout_rmtj.childCount > 0) View.VISIBLE else View.GONE
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
                // Rapid repeated taps are ignored so the detail screen does not open twice.
                if (AppUtil.isFastClick()) return
                // The item is read from the shared list at the clicked position and its id is
                // passed to QiyeInfoActivity with 0.
                val item = list[position]
                QiyeInfoActivity.newInstance(this@ZhaoshejiBotFragment.mContext, item.id, 0)
            }
        })
        // Two fixed columns.
        val layoutManager = GridLayoutManager(mContext, 2)
        layoutManager.orientation =  StaggeredGridLayoutManager.VERTICAL
        // Turning off the change animation makes notifyDataSetChanged redraw at once instead of
        // cross-fading rows.
        recyclerView.itemAnimator.changeDuration = 0L
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }


}
