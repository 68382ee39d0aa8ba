/*
 * Shows the products for objectId as two paged lists: categories and products. Loading starts the
 * first time the page is visible, and requestData then fetches the first page of both lists with
 * no category filter. Each first category page is wrapped with a leading 全部 entry and a trailing
 * management entry, so tapping a category resets product paging and reloads products for that
 * category. Product rows show a category header wherever the category name changes. Each row's
 * more-button popup leads to editing, or to a confirmed delete that removes the row locally once
 * the server reports success.
 */
package torrevel.hzy.app.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.fabu.FabuLaowuXuqiuActivity
import torrevel.hzy.app.fabu.ViewPagerListActivity
import torrevel.hzy.app.main.ChanpinInfoActivity
import torrevel.hzy.app.main.FabuChanpinInfoActivity

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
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
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import kotlinx.android.synthetic.main.mine_fragment_chanpin_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 类描述：我的产品
 */
class ChanpinListMineFragment : BaseFragment() {

    /**
     * Sent with every category and product request and passed on to the category management
     * screen.
     */
    private var objectId = 0 //id
    /**
     * Category filter of the latest product request; load-more reuses it so later pages stay in
     * the same category.
     */
    private var categoryId : Int?= null
    private var entryType = 0 //entryType
    private var isSearch = false
    companion object {
        /**
         * Both defaults stay valid, so callers need only supply entryType; onCreate reads the
         * three values back from the arguments bundle.
         */
        fun newInstance(entryType: Int, objectId: Int = 0, isSearch : Boolean = false): ChanpinListMineFragment {
            val fragment = ChanpinListMineFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
        const val ENTRY_TYPE_MINE_LIST = 0
    }
    /**
     * Loading, empty and error states cover only the product pane (srl2), not the category pane.
     */
    override fun getEmptyLayout(): View {
        return mView.srl2
    }
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mAdapterKind : BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * Category paging lives in these fields, while product paging uses the base class's
     * getPageNum/setPageNum/isLastPage.
     */
    private var pageNumFenlei = 0
    private var isLastPageFenlei = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(arguments != null){
            objectId = arguments!!.getInt("objectId")
            entryType = arguments!!.getInt("entryType")
            isSearch = arguments!!.getBoolean("isSearch")
        }
    }

    override fun clickBottomRefresh() {
        isInitRoot()

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //如果view没有创建好就不执行数据请求
        if (!isInitView()) {
            return
        }
        //如果已经创建了View并首次显示页面则进行数据请求
        if(isVisibleToUser && !isInitRoot()){
            initRootLayout() }
    }
    /**
     * If the page is already visible when the view is built, loading starts here instead of
     * waiting for setUserVisibleHint.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if(isUserVisible()){
            initRootLayout()
        }
        return mView
    }
    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, false)
        ViewUtil.initSrlRecycler(mView.srl2, mView.recycler_view2,false)
        mAdapterKind = initMainKindRecyclerAdapter(mContext, mView.recycler_view, mListKind)
        mAdapter = initMainRecyclerAdapter(mContext, mView.recycler_view2, mList)

        // Pull-down on either pane only closes the indicator and requests nothing; new data comes
        // from load-more or from the flows that call requestData.
        mView.srl.setOnRefreshListener {
            mView.srl.finishRefresh() }
        mView.srl.setOnLoadmoreListener {
            requestFenleiList(false)
        }
        mView.srl2.setOnRefreshListener {
            mView.srl2.finishRefresh() }
        mView.srl2.setOnLoadmoreListener {

            // Passing categoryId, not null, keeps the next product page in the selected category.
            requestChanpinList(false, categoryId)
        }

    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Clears the search flag first, then reloads both lists only when the root layout is already
     * initialised.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if(!isInitRoot()) return
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * 发布信息成功回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FabuLaowuXuqiuActivity.FabuInfoSuccessEvent) {
        // After a successful publish, both lists restart from the first page, and the products
        // come back unfiltered to match the 全部 entry that the category reload re-selects.
        if(!isInitRoot()) return
        requestFenleiList(true)
        requestChanpinList(true, null)
    }
    /**
     * A first category page clears the list and selects index 0 (全部), so the product request must
     * also go out with a null filter to stay consistent.
     */
    private fun requestData() {
        requestFenleiList(true)
        requestChanpinList(true, null)
    }

    private fun requestFenleiList(isFirst: Boolean){
        if(isFirst) pageNumFenlei = 0
        // Fetches 100 categories per page in ascending id order, starting from page pageNumFenlei.
        val apiServer = BaseRequestUtil.getHttpApi().chanpinFenleiList(objectId,pageNumFenlei, 100, "id,asc")
        BaseRequestUtil.requestApiPageList(apiServer,mContext,this, object :
            HttpObserver<BasePageInfoBean<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<KindInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChanpinListMineFragment,mView.srl, 1)
                val data = t.data
                if (data != null) initViewDataFenlei(data)
            }
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext,this@ChanpinListMineFragment, errorInfo, mView.srl,1) }
        })
    }

    private fun initViewDataFenlei(data: BasePageInfoBean<KindInfoBean>) {
        // A response whose pageNum is 1 or less counts as a first page and rebuilds the list; any
        // later page is inserted in place.
        val isNoInit = data.pageNum <= 1
        pageNumFenlei++
        isLastPageFenlei = data.isIsLastPage
        mView.srl.setEnableLoadmore(!isLastPageFenlei)
        if(isNoInit) {
            mListKind.clear()
            val bean = KindInfoBean()
            bean.id = -1
            bean.name = "全部"
            mListKind.add(bean)
        }
        // On a first page, insertion starts at index 1, after 全部. On later pages it starts at size
        // - 1, just before the trailing entry, so that entry stays last. Example: [全部, a, b, c,
        // tail] plus two more gives oldSize 4, the new items at indexes 4 and 5, and tail moved to
        // index 6.
        val oldSize = if(isNoInit) mListKind.size else mListKind.size - 1
        mListKind.addAll(oldSize, data.list)
        if(isNoInit) {
            // trailing entry with id 0 acts as the category management button
            val bean = KindInfoBean()
            mListKind.add(bean)
            // A rebuilt list always starts with 全部 selected, which matches the unfiltered product
            // request that accompanies it.
            if(mListKind.isNotEmpty()) mListKind[0].isSelectBase = true
            mAdapterKind?.notifyDataSetChanged()
        } else {
            mAdapterKind?.notifyItemRangeInserted(oldSize, data.list.size)
        }
    }

    /**
     * isFirst resets product paging to page 0, and _id replaces the stored filter. Passing null
     * asks for products of every category.
     */
    private fun requestChanpinList(isFirst: Boolean, _id : Int?){
        if(isFirst) setPageNum(0)
        categoryId = _id
        // Products come 50 per page sorted by category_id, so rows of one category arrive
        // together, which the header logic in the product adapter depends on.
        val apiServer =  BaseRequestUtil.getHttpApi().chanpinList(objectId,categoryId,getPageNum(), 50, "category_id,asc")
        BaseRequestUtil.requestApiPageList(apiServer,mContext,this, object :
            HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChanpinListMineFragment,mView.srl2)
                val data = t.data
                if (data != null) initViewDataChanpin(data)
            }
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext,this@ChanpinListMineFragment, errorInfo, mView.srl2) }
        })
    }

    private fun initViewDataChanpin(data: BasePageInfoBean<DataInfoBean>) {
        val isNoInit = data.pageNum <= 1
        setPageNum(getPageNum() + 1)
        setLastPage(data.isIsLastPage)
        mView.srl2.setEnableLoadmore(!isLastPage())
        // Same first-page rule as the category list: pageNum of 1 or less clears the old rows, and
        // later pages are appended with a range insert.
        if(isNoInit) {
            mList.clear()
        }
        val oldSize = mList.size
        mList.addAll(data.list)
        if(isNoInit) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(oldSize, data.list.size)
        }
        // The empty view shows only when the list is still empty after a response has been
        // applied.
        if(mList.isEmpty()) showEmptyNoDataView()
    }

    /**
     * Backing lists that are shared by reference with the two adapters, so every change must be
     * followed by a notify call on the matching adapter.
     */
    private val mList = ArrayList<DataInfoBean>()
    private val mListKind = ArrayList<KindInfoBean>()
    /**
     * Fills both lists with fixed local data. The named categories get ids 1 to 7 in array order,
     * one entry with no id is added, and 24 products with only titles are created, four per name.
     * Both adapters are then refreshed.
     */
    private fun initListData() {
        mListKind.clear()
        mList.clear()
        val strList1 = arrayOf("全部","GRG造型板", "GRC造型板", "GRG线条", "石膏线条", "EPS线条", "UHPC")
        for (str in strList1) {
            val bean = KindInfoBean()
            bean.name = str
            bean.id = (mListKind.size+1)
            mListKind.add(bean)
        }
        val bean = KindInfoBean()
        mListKind.add(bean)
        if(mListKind.isNotEmpty()) mListKind[0].isSelectBase = true

        val strList = arrayOf(
            "GRG造型板", "GRG造型板", "GRG造型板", "GRG造型板",
            "GRC造型板", "GRC造型板", "GRC造型板", "GRC造型板",
            "GRG线条", "GRG线条", "GRG线条", "GRG线条",
            "石膏线条", "石膏线条", "石膏线条", "石膏线条",
            "EPS线条", "EPS线条", "EPS线条", "EPS线条",
            "UHPC", "UHPC", "UHPC", "UHPC")

        for (s in strList){
            val info = DataInfoBean()
            info.title = s
            mList.add(info)
        }
        mAdapterKind?.notifyDataSetChanged()
        mAdapter?.notifyDataSetChanged()
    }


    override fun onResume() {
        super.onResume()
        isInitRoot()
    }
    /**
     * 产品删除提示框
     */
    internal fun deleteTipDialog(info: DataInfoBean, i: Int) {
        val dialog = AppTipDialogFragment.newInstance("产品删除后，将不可恢复，是否继续删除此产品?")
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                // The index passed here is the row position captured when the row was bound.
                requestDeleteData(info, i)
            }
        })
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Tears down ExecutorObj, the helper the delete path uses for its delayed refresh.
        ExecutorObj.destroy()
    }

    /**
     * Sends the product id as a string and shows a loading dialog while the request is in flight.
     * Local state changes only in the success callback.
     */
    private fun requestDeleteData( infoBean: DataInfoBean, i : Int){
        mContext.showDialogLoading(true)
        val apiServer = BaseRequestUtil.getHttpApi().deleteChanpin(infoBean.id.toString())
        BaseRequestUtil.requestApiString(apiServer,mContext,this, object :
            HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChanpinListMineFragment,null, 1)
                // Removes the row at the index captured at bind time, then animates the removal.
                mList.removeAt(i)
                mAdapter?.notifyItemRemoved(i)
                if(mList.isEmpty()) showEmptyNoDataView()
                // The full refresh 500 ms later rebinds the rows below the removed one. Their
                // more-button listeners hold old positions, and header visibility depends on the
                // row above, so both must be recomputed.
                ExecutorObj.delayInvoke(mContext,500, object : ExecutorObj.DelayCallBack{
                    override fun callBack() {
                        mAdapter?.notifyDataSetChanged()
                    }
                })
            }
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext,this@ChanpinListMineFragment, errorInfo, null,1) }
        })
    }

    /**
     * Builds the category list adapter. Selection is stored in each bean's isSelectBase, and a tap
     * on a new category triggers a filtered product reload.
     */
    private fun initMainKindRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView,
                                            list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false)
        val radius = AppUtil.dp2px(6f)
        val adapter: BaseRecyclerAdapter<KindInfoBean> = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_fenlei_list, list){
            override fun getViewHolder(view: View): RecyclerView.ViewHolder { return MainViewHolder(view) }
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // The id 0 entry shows only the management label and skips the title and
                    // indicator.
                    if(bean.id == 0){
                        itemView.findViewById<View>(R.id.tip_view_fenlei).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.title_text_fenlei).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.fenlei_guanli_text).visibility = View.VISIBLE
                        return
                    }
                    itemView.findViewById<TextViewApp>(R.id.fenlei_guanli_text).visibility = View.GONE
                    // An unselected entry hides its indicator with INVISIBLE rather than GONE, so
                    // the indicator keeps its space.
                    itemView.findViewById<View>(R.id.tip_view_fenlei).visibility = if(bean.isSelectBase) View.VISIBLE else View.INVISIBLE
                    itemView.findViewById<TextViewApp>(R.id.title_text_fenlei).visibility = View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.title_text_fenlei).text = bean.name
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                // The management entry opens the category management screen for objectId, with
                // fast clicks ignored, and never changes the selection.
                if(bean.id == 0){
                    if(AppUtil.isFastClick()) return
                    ViewPagerListActivity.newInstance(mContext,
                        ViewPagerListActivity.SHOW_TYPE_CHANPIN_FENLEI_GUANLI, 0, "搜索", "分类管理", null, objectId)
                    return
                }
                // Tapping the already selected category returns early, so no duplicate product
                // request is sent.
                if(bean.isSelectBase) return
                for (mBean in list){ mBean.isSelectBase = false }
                bean.isSelectBase = true
                adapter.notifyDataSetChanged()
                mContext.showDialogLoading(true)
                // Real categories filter by their own id. 全部, whose id is -1, maps to null,
                // meaning no filter.
                requestChanpinList(true, if(bean.id > 0) bean.id else null)
            }
        })

        val manager = ScrollLinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        // Change animations are set to zero duration, so rebinding items does not cross-fade them.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView,
                                        list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.setClipToPadding(false)
        val radius = AppUtil.dp2px(6f)
        val leftOff = AppUtil.dp2px(10f)
        val dp100 = AppUtil.dp2px(100f)
        // Builds the product adapter. Rows use the category name for group headers, the first
        // photo as a rounded thumbnail, and a more button that opens an edit/delete popup.
        val adapter: BaseRecyclerAdapter<DataInfoBean> = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_chanpin_list_mine, list){
            override fun getViewHolder(view: View): RecyclerView.ViewHolder { return MainViewHolder(view) }
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]

                    // The header shows on row 0 when its category name is not empty, and on a
                    // later row only when its name differs from the row above. For example, names
                    // [A, A, B] show headers on rows 0 and 2. Every bean must carry categoryInfo,
                    // or the !! throws.
                    if(position == 0){ itemView.findViewById<TextViewApp>(R.id.title_tip_text_chanpin).visibility = if(bean.categoryInfo!!.name.isNullOrEmpty()) View.GONE else View.VISIBLE }
                    else {
                        val preBean = list[position-1]
                        if(bean.categoryInfo!!.name != preBean.categoryInfo!!.name){
                            itemView.findViewById<TextViewApp>(R.id.title_tip_text_chanpin).visibility = View.VISIBLE
                        } else {
                            itemView.findViewById<TextViewApp>(R.id.title_tip_text_chanpin).visibility = View.GONE
                        }
                    }
                    itemView.findViewById<TextViewApp>(R.id.title_tip_text_chanpin).text = bean.categoryInfo!!.name
                    // The first photo from AppUtil.getPhotoRealList is used, or the placeholder
                    // drawable when there are none, both with 6 dp rounded corners.
                    val picList = AppUtil.getPhotoRealList(bean.photo)
                    if (picList.isNotEmpty()) {
                        itemView.findViewById<ImageView>(R.id.img_tip_chanpin).setImageURLRound(picList[0], radius)
                    } else {
                        itemView.findViewById<ImageView>(R.id.img_tip_chanpin).setImageURLRound(R.drawable.default_placeholder, radius)
                    }
                    itemView.findViewById<TextViewApp>(R.id.name_text_chanpin).text = bean.name
                    itemView.findViewById<TextViewApp>(R.id.guige_text_chanpin).text = "规格：${bean.spec}"

                    itemView.findViewById<ImageView>(R.id.more_img_chanpin).setOnClickListener {
                        if(AppUtil.isFastClick()) return@setOnClickListener
                        val imgLoca = IntArray(2)
                        itemView.findViewById<ImageView>(R.id.more_img_chanpin).getLocationOnScreen(imgLoca)
                        // The popup's x position starts 100 dp left of the icon's right edge, then
                        // moves 10 dp further left. For example, at icon x = 900 px, width 60,
                        // dp100 = 300 and leftOff = 30, this gives 900 - 300 + 60 - 30 = 630.
                        val leftX = imgLoca[0]-dp100 + itemView.findViewById<ImageView>(R.id.more_img_chanpin).width - leftOff
                        // The y position is the icon's bottom minus the status bar height minus 10
                        // dp. For example, y = 500, status bar 72, height 60 and leftOff 30 give
                        // 458.
                        val topY = imgLoca[1] - AppUtil.getStatusBarReal(mContext) + itemView.findViewById<ImageView>(R.id.more_img_chanpin).height- leftOff
                        val dialog  = ChanpinMoreDialogFragment.newInstance(leftX, topY)
                        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                            override fun onConfirmClick(type: Int) {
                                // Popup choice 1 opens product editing with the product id and
                                // enterpriseId. Choice 2 asks for delete confirmation, passing the
                                // row position captured at bind time.
                                when(type){
                                    1 -> { FabuChanpinInfoActivity.newInstance(mContext, bean.id, bean.enterpriseId) }
                                    2 -> { deleteTipDialog(bean, position) }
                                }
                            }
                        })
                        dialog.show(mContext.supportFragmentManager,ChanpinMoreDialogFragment::class.java.name)
                    }
                }
            }
        }
        // Tapping a row outside the more button opens the product detail screen for that id, with
        // fast clicks ignored.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if(AppUtil.isFastClick()) return
                val bean = list[position]
                ChanpinInfoActivity.newInstance(mContext,0,bean.id)
            }
        })

        val manager = ScrollLinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }


    override fun getLayoutId(): Int { return R.layout.mine_fragment_chanpin_list }
}
