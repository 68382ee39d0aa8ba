/*
 * Shows a paged feed of circle posts in a pull-to-refresh list, lazily building its root layout
 * only once the fragment is visible. The entry type and object id from newInstance decide which
 * filter ids requestData sends, and which actions each row offers. requestData feeds initViewData,
 * which updates the shared mList that both the row adapter and the delete path change in place.
 * Each row nests a three-column photo grid whose taps, like row clicks, open CircleInfoActivity.
 * The more button shows an edit/delete popup only in the after-publish list, and delete runs
 * through a confirm dialog and then a server call.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.fabu.FabuDongtaiActivity
import torrevel.hzy.app.mine.CircleMoreDialogFragment
import torrevel.hzy.app.util.requestLike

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
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

class CircleListFragment : BaseFragment() {
    companion object {
        const val ENTRY_TYPE_NORMAL = 0          //普通入口
        const val ENTRY_TYPE_APPBAR_BOT = 1      //底部圈子列表
        const val ENTRY_TYPE_CIRCLE_LIST_QIYE = 2       //公司内展示该公司动态
        const val ENTRY_TYPE_CIRCLE_INFO_BOT = 3         //圈子详情页
        const val ENTRY_TYPE_CIRCLE_LIST_USER = 4         //个人圈子列表
        const val ENTRY_TYPE_CIRCLE_LIST_FABU = 5         //发布成功后跳转列表，获取当前用户的动态
        const val ENTRY_TYPE_CIRCLE_SEARCH = 6              //广场搜索

        /**
         * All three values go into the arguments Bundle so onCreate can read them back after the
         * fragment is recreated; objectId means a user, circle or company id depending on
         * entryType.
         */
        fun newInstance(entryType: Int = ENTRY_TYPE_NORMAL,
                        objectId: Int = 0,
                        isSearch: Boolean = false
        ): CircleListFragment {
            val fragment = CircleListFragment()
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            args.putBoolean("isSearch", isSearch)
            fragment.arguments = args
            return fragment
        }
    }




    override fun getLayoutId(): Int = R.layout.main_fragment_circle_list

    /**
     * The refresh layout is the view passed to the base class for the loading and empty states
     * that showEmptyLoading and showEmptyNoDataView switch to.
     */
    override fun getEmptyLayout(): View  = mView.findViewById<SmartRefreshLayout>(R.id.srl)

    /**
     * Copied from the arguments in onCreate; with no arguments all three keep these defaults, so
     * the feed is unfiltered and loads at once.
     */
    private var objectId = 0
    private var entryType = 0
    private var isSearch = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }
    /**
     * Bottom-bar, company and circle-detail lists turn pull-to-refresh off; initView passes the
     * negation to initSrlRecycler.
     */
    private fun isDisAllowRefresh(): Boolean {
        return   entryType == ENTRY_TYPE_APPBAR_BOT   || entryType == ENTRY_TYPE_CIRCLE_LIST_QIYE
                || entryType == ENTRY_TYPE_CIRCLE_INFO_BOT
    }

    /**
     * Shared by the row adapter, initViewData and the delete callback, so every change to it must
     * be followed by a matching adapter notify.
     */
    internal val mList = ArrayList<DataInfoBean>()

    internal var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * Only checks that the root layout exists; nothing else runs on resume.
     */
    override fun onResume() {
        super.onResume()
        if(!isInitRoot())return
    }

    internal fun isFromFabu() = entryType == ENTRY_TYPE_CIRCLE_LIST_FABU

    /**
     * Scrolls to the top and starts a refresh from code; the drag rate is set to 1 just for this
     * call and put back to 2.5 for manual pulls.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if(!isInitRoot())return
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)   //滚到列表首部
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1F)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5F)
    }
    /**
     * Lazy loading: if the fragment becomes visible before its root layout was built in
     * onCreateView, it is built here, so each tab builds it at most once.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView())return     //防止 isUserVisible未初始化，必须放在isInitView后面

        if(isVisibleToUser) {    //用户可见时判断根布局是否已加载
            if(!isInitRoot()){
                initRootLayout()
            }
        }
    }

    /**
     * When the fragment is not visible yet, mView is returned without the root layout, and
     * setUserVisibleHint builds it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //可见时才加载根布局，否则在setUserVisibleHint中加载
        if(isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // The third argument is false for the entry types in isDisAllowRefresh, which turns off
        // pull-to-refresh for them.
        ViewUtil.initSrlRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl)!!, mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)!!, !isDisAllowRefresh())
        mAdapter = initMainRecyclerAdapter(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)!!, mList)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener{
            // Pull-down reloads from the first page; load-more below asks for the next page with
            // the current pageNum.
            override fun onRefresh(layout: RefreshLayout) {
                requestData(true)
            }
        })

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener{
            override fun onLoadmore(layout: RefreshLayout) {
                requestData(false)
            }
        })
    }

    /**
     * A search fragment stays empty until requestSearchData gives it a keyword, so nothing loads
     * on start.
     */
    override fun initData() {
        if(!isSearch){
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Clears isSearch so later retries behave like a normal list. An empty list shows the
     * full-page loader; otherwise a dialog loader is shown, and only when the user can see this
     * fragment.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if(!isInitRoot())return
        if(mList.isEmpty()){
            showEmptyLoading()
        }else{
            if(isUserVisible())mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    //初始化数据
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // A response pageNum of 1 or less counts as a first page. For example, a page-1 reply of
        // 10 items clears the list and rebinds all rows; a following page-2 reply of 10 items
        // appends at start 10 and notifies inserts 10..19.
        val isFirst = if(data.pageNum <= 1) true else false
        // Increments pageNum so the next load-more asks for the following page; requestData resets
        // it to 0 for a first load.
        pageNum++
        isLastPage = data.isIsLastPage
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        // Load-more is turned off on the last page, so onLoadmore cannot ask for pages past it.
        srl.setEnableLoadmore(if(isLastPage) false else true)
        if(isFirst) mList.clear()
        val start = mList.size
        mList.addAll(data.list)
        if(isFirst){
            mAdapter?.notifyDataSetChanged()
        }else{
            mAdapter?.notifyItemRangeInserted(start, data.list.size)
        }
        // Runs after the notify, so a first page with no items swaps the list for the no-data
        // view.
        if(mList.isEmpty()){
            showEmptyNoDataView()
        }

    }

    /**
     * The after-publish list always filters by the logged-in user; the personal list filters by
     * objectId, and only when it is positive. Any other entry type sends no user id.
     */
    private fun requestGetUserId(): Int? {
        return when{
            entryType == ENTRY_TYPE_CIRCLE_LIST_FABU -> getUserId(mContext)     //发布跳转，获取当前用户的所有动态
            entryType == ENTRY_TYPE_CIRCLE_LIST_USER ->{     //个人圈子列表
                if(objectId > 0) objectId else null    //获取指定用户的圈子列表
            }
            else -> null
        }
    }

    /**
     * Only the after-publish list sends an entry type, and the value it sends is 0; every other
     * list sends null.
     */
    private fun requestGetEntryType(): Int? {
        return when{
            entryType == ENTRY_TYPE_CIRCLE_LIST_FABU -> 0     //发布跳转
            else -> null
        }
    }

    /**
     * Always null, so the request never filters by this id.
     */
    private fun requestGetSolutionId(): Int? {     //解决方案id，暂不传
        return null
    }

    /**
     * Returns objectId only for the circle-detail list with a positive id; otherwise null, which
     * leaves the circle unfiltered.
     */
    private fun requestGetCircleId(): Int? {       //获取某个圈子的动态列表
        return when{
            entryType == ENTRY_TYPE_CIRCLE_INFO_BOT ->{     //获取某个圈子的 动态列表
                if(objectId > 0) objectId else null    //获取指定圈子的圈子列表
            }
            else -> null
        }
    }

    /**
     * Same rule as requestGetCircleId, for the company list: a positive objectId becomes the
     * company filter.
     */
    private fun requestGetQiyeId(): Int? {
        return when{
            entryType == ENTRY_TYPE_CIRCLE_LIST_QIYE ->{     //获取 某个公司的动态列表
                if(objectId > 0) objectId else null
            }
            else -> null
        }
    }

    /**
     * Each filter helper returns null unless the entry type matches. For example, the
     * circle-detail list with objectId 7 sends circleId 7 and nulls for user, entry type, solution
     * and company ids; an empty keyWord is sent as null.
     */
    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if(isFirst){
            pageNum = 0
        }

        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().dongtaiList(
                0, pageNum, pageSize, requestGetUserId(), if(keyWord.isEmpty()) null else keyWord,
                requestGetEntryType(), requestGetSolutionId(), requestGetCircleId(), requestGetQiyeId()
        ) , mContext, this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext){
            // nextInfoCommon runs before the data check, so the refresh layout is finished even
            // when the reply has no data; a null data field leaves the list as it was.
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@CircleListFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                t.data?.let {
                    initViewData(it)
                }
            }

            // Errors go to errorInfoCommon together with the refresh layout, so a failed page load
            // also ends the spinner.
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@CircleListFragment, errorInfo,  mView.findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })
    }

    //删除该动态
    internal fun deleteTipDialog(info: DataInfoBean) {
        // The delete request is sent only when the dialog's confirm callback fires; dismissing the
        // dialog does nothing.
        AppTipDialogFragment.newInstance("确定删除该数据吗?").apply{
            setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                override fun onConfirmClick() {
                    requestDeleteData(info)
                }
            })
        }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // ExecutorObj.destroy runs when the fragment is destroyed; the delete callback below
        // schedules delayed work with ExecutorObj.delayInvoke.
        ExecutorObj.destroy()
    }

    /**
     * Shows a loading dialog, then on success removes the row whose id matches info.id; the
     * refresh-layout argument is null because this is not a page load.
     */
    private fun requestDeleteData(info: DataInfoBean) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteDongtai(info.id.toString()),
        mContext, this, object : HttpObserver<String>(mContext){
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@CircleListFragment, null, 1)

                // The row is found again by id, not by a saved position, because the list may have
                // been reloaded while the request was in flight; if the id is gone, nothing
                // changes.
                val index = mList.indexOfFirst { it.id == info.id }
                if (index < 0) return
                mList.removeAt(index)
                mAdapter?.notifyItemRemoved(index)   //删除条目刷新
                if(mList.isEmpty()){
                    showEmptyNoDataView()
                }
                // The full rebind waits 500 ms, since calling notifyDataSetChanged at once would
                // cut off the removal animation; it then rebinds the rows that moved up.
                ExecutorObj.delayInvoke(mContext, 500L, object : ExecutorObj.DelayCallBack{
                    override fun callBack() {
                        mAdapter?.notifyDataSetChanged()
                    }

                })
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@CircleListFragment, errorInfo, null, 1)
            }
        })
    }
    //主列表adapter
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView,
                                        list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {

        // Unlike the nested photo grid, the main list keeps drawing into its padding, so the last
        // row can scroll above the 10 dp bottom gap.
        val padding = AppUtil.dp2px(6F)
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, 0, AppUtil.dp2px(10F))

        val dpSpace = AppUtil.dp2px(6F)
        val dp100 = AppUtil.dp2px(100F)

        val mAdapter: BaseRecyclerAdapter<DataInfoBean> = object : BaseRecyclerAdapter<DataInfoBean>(
                R.layout.main_item_circle_list, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if(holder is MainViewHolder){
                    val itemView = holder.itemView
                    // Rows are bound from the list passed in, which is the same mList the fragment
                    // changes.
                    val bean = list[position]

                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_circle).setCircleImageUrl(bean.userInfo.headIcon)

                    itemView.findViewById<TextViewApp>(R.id.name_text_circle).apply {
                        setText(bean.userInfo.nickname)
                    }

                    itemView.findViewById<TextViewApp>(R.id.qiye_text_circle).apply {
                        setText(bean.userInfo.enterpriseName)
                        // INVISIBLE rather than GONE, so the row keeps the same height whether or
                        // not a company name is present.
                        visibility = if(bean.userInfo.enterpriseName.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                    }

                    itemView.findViewById<ImageView>(R.id.more_img_circle).apply {
                        // Only the after-publish list, which holds the current user's own posts,
                        // shows the more button.
                        visibility = if(isFromFabu()) View.VISIBLE else View.GONE    //发布之后的列表才显示更多
                        setOnClickListener(object : View.OnClickListener{
                            override fun onClick(view: View) {
                                val location = IntArray(2)
                                //获取点击View相对于屏幕的坐标
                                itemView.findViewById<ImageView>(R.id.more_img_circle).getLocationOnScreen(location)

                                // Places the popup by the button's screen position. For example,
                                // with x 900, button width 60, dp100 300 and dpSpace 18, the x
                                // passed is 900-300+60-18 = 642; y also subtracts the status bar
                                // height, since the dialog is laid out below it.
                                CircleMoreDialogFragment.newInstance(
                                        location[0] - dp100 + itemView.findViewById<ImageView>(R.id.more_img_circle)!!.width - dpSpace,
                                        location[1] - AppUtil.getStatusBarReal(mContext) + itemView.findViewById<ImageView>(R.id.more_img_circle)!!.height - dpSpace
                                ).apply {
                                    setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                                        // Type 1 opens FabuDongtaiActivity with the post and
                                        // circle ids; type 2 asks for delete confirmation. Other
                                        // types are ignored.
                                        override fun onConfirmClick(type: Int) {
                                            when(type){
                                                1 -> FabuDongtaiActivity.newInstance(mContext, bean.id, bean.circleInfo.id)
                                                2 -> deleteTipDialog(bean)
                                            }
                                        }
                                    })
                                }.show(mContext.supportFragmentManager, CircleMoreDialogFragment::class.java.name)
                            }
                        })
                    }

                    itemView.findViewById<TextViewApp>(R.id.content_text_circle).apply {
                        setText(bean.content)
                        visibility = if(bean.content.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }

                    itemView.findViewById<TextViewApp>(R.id.time_text_circle).apply {
                        setText(bean.createTime.toSumTime3())
                    }

                    itemView.findViewById<TextViewApp>(R.id.dianzan_text_circle).apply {
                        // Any non-zero isPraise marks the like button as selected.
                        setSelected(bean.isPraise != 0)
                        setText(bean.praiseNum)
                        setOnClickListener(object : View.OnClickListener{
                            override fun onClick(view: View) {
                                // isFastClick drops repeated taps; requestLike gets the bean and
                                // the like view, so the row can be updated without rebinding the
                                // list.
                                if(AppUtil.isFastClick())return
                                requestLike(
                                        mContext,
                                        this@CircleListFragment, bean, 0,  bean.id,
                                        itemView.findViewById<TextViewApp>(R.id.dianzan_text_circle), ""
                                )
                            }

                        })
                    }

                    itemView.findViewById<TextViewApp>(R.id.pinglun_text_circle).apply {
                        setText(bean.commentNum)
                    }

                    itemView.findViewById<TextViewApp>(R.id.zhuanfa_text_circle).apply {
                        setText(bean.forwardNum)
                    }

                    // photoList is rebuilt on every bind; clearing it first stops repeated binds
                    // from adding the same photos twice. A non-empty url wins and becomes the only
                    // entry; otherwise the photo field is turned into a list.
                    bean.photoList.clear()
                    if(!bean.url.isNullOrEmpty()){
                        bean.photoList.add(bean.url)
                    }else{
                        bean.photoList.addAll(AppUtil.getPhotoRealList(bean.photo))
                    }

                    //图片列表
                    itemView.findViewById<RecyclerView>(R.id.recycler_view_photo_circle).apply {
                        // A new grid adapter is built on every bind of the row; the grid hides
                        // when there is nothing to show.
                        initMainPhotoRecyclerAdapter(this, bean.photoList, bean)
                        visibility = if(bean.photoList.isEmpty()) View.GONE else View.VISIBLE
                    }
                }
            }
        }
        // Row taps open the detail page with this fragment's entryType and the post id, and
        // isFastClick drops double taps.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if(AppUtil.isFastClick())return
                val bean = list[position]
                CircleInfoActivity.newInstance(mContext, entryType, bean.id)
            }
        })

        val manager = ScrollLinearLayoutManager(mContext)  // 创建布局管理
        manager.orientation = RecyclerView.VERTICAL
        val linearRecyclerItemDecoration = LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_10)
                .setLeftPadding(0F)
                .setRightPadding(0F)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_f5)
                .build()
        recyclerView.addItemDecoration(linearRecyclerItemDecoration)
        // A change duration of zero stops the cross-fade when a row is rebound, for example by the
        // delayed notifyDataSetChanged after a delete.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    //图片列表adapter
    private fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView,
                                             list: ArrayList<String>, outInfo: DataInfoBean,
                                             width: Int = AppUtil.getDisplayW() - AppUtil.dp2px(60F),
                                             padding: Int = AppUtil.dp2px(10F),
                                             radius: Int = 0,
                                             span: Int = 3
    ): BaseRecyclerAdapter<String> {
        // Nested scrolling is off, so a drag on the photo grid scrolls the outer feed.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, padding, 0)

        var itemWidth = 0
        var itemHeight = 0
        // Cells are square, a third of the width after taking away twice the padding. For example,
        // with width 900 and padding 30: (900-60)/3 = 280 pixels each side.
        itemWidth = (width - padding * 2) / 3
        itemHeight = itemWidth

        val adapter: BaseRecyclerAdapter<String> = object : BaseRecyclerAdapter<String>(
                R.layout.common_item_photo_list, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if(holder is MainViewHolder){
                    val itemView = holder.itemView
                    val photo = list[position]

                    itemView.findViewById<FrameLayout>(R.id.image_root_layout).apply {
                        viewSetLayoutParamsWh(this, itemWidth, itemHeight)
                    }

                    itemView.findViewById<ImageView>(R.id.image).apply {
                        setImageURLRound(photo, radius, true)
                    }

                    // A non-empty url marks the post as a video, so each cell shows the play tip;
                    // for plain photos the tip stays INVISIBLE.
                    if(!outInfo.url.isNullOrEmpty()){
                        itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.VISIBLE
                    }else{
                        itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.INVISIBLE
                    }
                }
            }
        }
        // Handles taps on the grid's empty area, where no cell would report a click, by opening
        // the same detail page.
        val detector = GestureDetector(mContext, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                if(!AppUtil.isFastClick()){
                    CircleInfoActivity.newInstance(mContext, entryType, outInfo.id)
                }
                return false
            }
        })
        // Returns false so the event is not used up, and the grid and its cells still get their
        // normal touch and click handling.
        recyclerView.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                LogUtil.show("v："+v, "请求setOnTouchListener")
                if(v is RecyclerView){
                    detector.onTouchEvent(event)
                }
                return false
            }
        })
        // Tapping a photo opens the post's detail page, the same as tapping the row.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if(AppUtil.isFastClick()) return
                CircleInfoActivity.newInstance(mContext, entryType, outInfo.id)
            }
        })
        // Three columns, the same count used for the cell-width division above.
        val manager = GridLayoutManager(mContext,3)  // 创建布局管理
        manager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
}
