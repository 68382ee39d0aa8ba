/*
 * Shows one post's detail screen: the author, text, time, like/comment/forward counts, a photo
 * grid or video cell, an optional circle card, and a single-page comment list below. The post id,
 * entry type and title arrive as intent extras set by newInstance. initView wires the collapsing
 * app bar, pull-to-refresh, the comment pager and the comment button, then loads the post.
 * requestData fetches the post and initViewData draws it, so pull-to-refresh and retry both redraw
 * the whole page. The content field keeps an unsent comment draft between dialog openings, and an
 * EventBus AdapterRefreshEvent clears it and refetches only the comment count.
 */
package torrevel.hzy.app.main

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.fabu.ViewPagerListActivity
import torrevel.hzy.app.mine.UserInfoActivity
import torrevel.hzy.app.util.isNoLoginToLogin
import torrevel.hzy.app.util.requestCareUser
import torrevel.hzy.app.util.requestLike
import torrevel.hzy.app.video.VideoPlayFragmentActivity
import torrevel.hzy.app.video.comment.CommentListFragment
import torrevel.hzy.app.video.comment.PinglunDialogFragment

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 动态详情界面
 */
class CircleInfoActivity : AppBaseActivity()  {

    companion object {
        /**
         * Packs the post id, entry type and page title into intent extras that onCreate reads back
         * under the same keys; title falls back to the default detail-page label when the caller
         * omits it.
         */
        fun newInstance(mContext: BaseActivity
                        , entryType: Int , objectId:Int , title: String="动态详情"
                        ) {
            val intent = Intent(mContext, CircleInfoActivity::class.java)
            intent.putExtra("objectId", objectId)
            intent.putExtra( "entryType", entryType )
            intent.putExtra( "title", title )
            mContext.startActivity(intent)
        }
    }

    private var title = ""
    private var entryType = 0
    private var objectId = 0
    private var fragmentCommentList: CommentListFragment? = null
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Tracks whether the app bar is expanded; the offset listener flips it only when the state
     * changes, so each collapse or expand logs once rather than on every scroll step.
     */
    private var isExpand = true
    /**
     * Pages for the comment ViewPager; initViewpager clears and refills it with one fragment each
     * time it runs.
     */
    private val mList = ArrayList<CommentListFragment>()

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }
    override fun getLayoutId(): Int {
        return R.layout.main_activity_circle_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so any setup the base class triggers there
        // already sees title and objectId; missing int extras leave the fields at 0.
        title = intent.getStringExtra("title")
        entryType = intent.getIntExtra("entryType", entryType)
        objectId  = intent.getIntExtra("objectId", objectId )
        super.onCreate(savedInstanceState)
    }
    override fun onResume() {
        super.onResume()

    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        findViewById<MyToolbar>(R.id.toolbar).setTouchEnable(false)
        //appBarLayout展开折叠状态
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(
                object: AppBarLayout.OnOffsetChangedListener {
                    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                        LogUtil.show("=======verticalOffset=====$verticalOffset=======appBarLayout.totalScrollRange:${appBarLayout!!.totalScrollRange}","offset" )
                        when {
                            // verticalOffset runs from 0 when fully expanded down to minus
                            // totalScrollRange when collapsed; with a range of 400, an offset of
                            // -400 gives 400 >= 400 and counts as collapsed, while -399 counts as
                            // expanded.
                            Math.abs(verticalOffset)>= appBarLayout.totalScrollRange -> {
                                if (isExpand) {
                                    isExpand = false
                                    LogUtil.show( "完全折叠","expand"  )
                                }
                            }
                            else -> {
                                if (!isExpand) {
                                    isExpand = true
                                    LogUtil.show( "展开","expand"  )
                                }
                            }
                        }
                    }
                }
        )

        ViewUtil.initCoordinatorRecycler(findViewById(R.id.srl),findViewById(R.id.appBarLayout),false,false)
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object: OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
        // The comment pager is built before initData starts the post request, so
        // fragmentCommentList is set before the comment button listener is attached.
        initViewpager()
        initData()

        findViewById<TextViewApp>(R.id.pinglun_text).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                initPinglunDialog()
            }
        })
    }
    //评论发表成功后清空评论草稿
    @Subscribe(threadMode = ThreadMode.MAIN )
    fun  eventInfo( event: AdapterRefreshEvent){
        // The draft is cleared so the next dialog opens empty, and only the comment count is
        // refetched instead of redrawing the whole post.
        content = ""
        requestDataRefreshCommentNum()
    }
    private fun  initData (){
        // The first load shows the empty-layout loading state; retry repeats the same pair after
        // an error.
        showEmptyLoading()
        requestData()
    }
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun  requestData (){
        // Fetches the post by objectId and hands the refresh layout to the shared success and
        // error helpers; when the response carries no data, nothing on the page is redrawn.
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.httpApi.dongtaiInfo(objectId)
                , mContext, this
                ,object : HttpObserver<DataInfoBean>(mContext){
            override fun next(t:BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(
                        mContext, this@CircleInfoActivity
                        , findViewById(R.id.srl))
                t.data?.let {
                    initViewData(it)
                }
            }
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(
                        mContext, this@CircleInfoActivity, errorInfo, findViewById(R.id.srl))
            }
        } )
    }

    private fun initViewData(info: DataInfoBean) {
        // 全部评论标题
        findViewById<TextViewApp>(R.id.comment_num_text).text = "全部评论"
        //圈子信息
        val quanziInfo = info.circleInfo
        // An id of 0 means no circle is attached to the post, and the whole circle card is hidden.
        if (quanziInfo.id != 0) {
            //圈子信息
            findViewById<LinearLayout>(R.id.qiye_info_parent_layout).visibility = View.VISIBLE
            val radius = AppUtil.dp2px(6f)
            // The logo string is parsed into a photo list; only its first entry is shown, and a
            // 6dp rounded placeholder is used when the list is empty.
            var list1 = AppUtil.getPhotoRealList(quanziInfo.logo)
            if (list1.isNotEmpty()) {
                findViewById<ImageView>(R.id.tip_img_qudao).setImageURLRound(list1[0], radius)
            } else {
                findViewById<ImageView>(R.id.tip_img_qudao).setImageURLRound(R.drawable.default_placeholder, radius)
            }
            findViewById<TextViewApp>(R.id.title_text_qudao).text = quanziInfo.name
            findViewById<TextViewApp>(R.id.person_num_qudao).text = quanziInfo.memberNum.toString() + "位成员"
            findViewById<TextViewApp>(R.id.desc_text_qudao).text = quanziInfo.description
            //关注圈子
            findViewById<TextViewApp>(R.id.quanzi_add_tuichu_text).visibility =
                    if (quanziInfo.userId == getUserId(mContext))
                        View.GONE
                    else
                        View.VISIBLE
            // The join/leave button is hidden when the circle belongs to the current user; its
            // label reads join when isCare is 0 and leave for any other value.
            findViewById<TextViewApp>(R.id.quanzi_add_tuichu_text).text =
                    if (quanziInfo.isCare == 0) "+ 加入" else "退出"
            findViewById<TextViewApp>(R.id.quanzi_add_tuichu_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) return
                    val quanziInfo=quanziInfo
                    // requestCareUser gets the circle object, type 2, its id and the button view;
                    // the label is then recomputed from quanziInfo.isCare.
                    requestCareUser(mContext, this@CircleInfoActivity,quanziInfo,2,quanziInfo.id,findViewById<TextViewApp>(R.id.quanzi_add_tuichu_text),"")
                    findViewById<TextViewApp>(R.id.quanzi_add_tuichu_text).text =
                            if (quanziInfo.isCare == 0) "+ 加入" else "退出"
                }
            })
            findViewById<ImageView>(R.id.img_delete_qudao).visibility = View.GONE
            findViewById<ImageView>(R.id.select_tip_img_qudao).visibility = View.GONE
            findViewById<LinearLayout>(R.id.content_layout_qudao).setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) return
                    // Opens the circle detail list for this circle's id.
                    ViewPagerListActivity.newInstance(mContext,ViewPagerListActivity.SHOW_TYPE_CIRCLE_INFO,0,"搜索","圈子详情",null,quanziInfo.id)
                }
            })

        }else{
            //圈子信息
            findViewById<LinearLayout>(R.id.qiye_info_parent_layout).visibility = View.GONE
        }
        //创建人头像
        findViewById<CircleImageView>(R.id.header_icon_img_circle).setCircleImageUrl(info.userInfo.headIcon)
        findViewById<CircleImageView>(R.id.header_icon_img_circle).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                // Opens the author's profile by the author's userId.
                UserInfoActivity.newInstance(
                        mContext, info.userInfo.userId, 0 )
            }
        })
        findViewById<TextViewApp>(R.id.name_text_circle).text = info.userInfo.nickname
        //企业信息
        findViewById<TextViewApp>(R.id.qiye_text_circle).text = info.userInfo.enterpriseName
        // INVISIBLE rather than GONE keeps the enterprise line's space when the author has no
        // enterprise name, so the header layout does not shift.
        findViewById<TextViewApp>(R.id.qiye_text_circle).visibility =
                if (info.userInfo.enterpriseName.isNullOrEmpty())
                    View.INVISIBLE
                else View.VISIBLE
        //更多按钮
        findViewById<ImageView>(R.id.more_img_circle).visibility =View.GONE
        //帖子内容
        findViewById<TextViewApp>(R.id.content_text_circle).maxLines = Int.MAX_VALUE
        // maxLines is lifted to Int.MAX_VALUE so the detail page shows the full post text; the
        // view is removed when content is null or empty.
        findViewById<TextViewApp>(R.id.content_text_circle).text =info.content
        findViewById<TextViewApp>(R.id.content_text_circle).visibility =
                 if (info.content.isNullOrEmpty()) View.GONE
                  else View.VISIBLE

        findViewById<TextViewApp>(R.id.time_text_circle).text = info.createTime.toSumTime3()
        //点赞
        findViewById<TextViewApp>(R.id.dianzan_text_circle).text = info.praiseNum
        // The like button's selected state mirrors isPraise: any nonzero value shows it as liked.
        findViewById<TextViewApp>(R.id.dianzan_text_circle).setSelected(info.isPraise != 0)
        //点赞
        findViewById<TextViewApp>(R.id.dianzan_text_circle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                // requestLike receives the post, type 0, its id and the button view to update.
                requestLike(mContext, this@CircleInfoActivity, info, 0, info.id, findViewById<TextViewApp>(R.id.dianzan_text_circle), "")
            }
        })
        //评论
        findViewById<TextViewApp>(R.id.pinglun_text_circle).text =info.commentNum

        //转发
        findViewById<TextViewApp>(R.id.zhuanfa_text_circle).text = info.forwardNum
        // photoList is rebuilt on every draw, so a refresh does not append duplicates. A post with
        // a video url gets that single url; otherwise the parsed photo string fills the list. For
        // example, a url plus three photos gives one cell, while no url and three photos gives
        // three cells.
        info.photoList.clear()
        if (info.url.isNullOrEmpty()){
            info.photoList.addAll(AppUtil.getPhotoRealList(info.photo))
        }else{
            info.photoList.add(info.url)
        }
        initMainPhotoRecyclerAdapter(findViewById<RecyclerView>(R.id.recycler_view_photo_circle),info.photoList,info )
        // The grid is hidden when neither photos nor a video url were found.
        findViewById<RecyclerView>(R.id.recycler_view_photo_circle).visibility = if(info.photoList.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun initViewpager() {
        mList.clear()
        // Only one comment fragment is created, keyed by this activity's hashCode string and the
        // post id, and it is kept in fragmentCommentList so posted comments can be routed to it.
        var comment = CommentListFragment.newInstance(mContext.hashCode().toString(), objectId)
        fragmentCommentList = comment
        mList.add(comment)
        // offscreenPageLimit equals the page count, which is 1 here.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    /**
     * Holds the unsent comment text; it is passed into each new dialog and replaced whenever the
     * dialog reports a draft.
     */
    private var content: String = ""
    private fun initPinglunDialog(replyId: Int = 0, contentHint: String = "留下你的精彩评论...") {
        // Returns early when isNoLoginToLogin is false; the fast-click guard then keeps a quick
        // double tap from opening two dialogs.
        if (!mContext.isNoLoginToLogin()) return
        if (AppUtil.isFastClick()) return

        val fragmentPinglunDialog = PinglunDialogFragment.newInstance(
                0,
                objectId,
                replyId,
                content,
                contentHint,
                true
        )

        fragmentPinglunDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            //content: 评论内容
            override fun onConfirmClick(content: String) {
                // Stores the text the dialog reports as the draft for its next opening.
                this@CircleInfoActivity.content = content
            }

            override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {
                // Posting is delegated to the comment fragment; when fragmentCommentList is null,
                // nothing is sent.
                fragmentCommentList?.requestAddComment(objectId, replyId, content, ateId, objectType)
            }
        }
        fragmentPinglunDialog.show(supportFragmentManager, PinglunDialogFragment::class.java.name)
    }
    //刷新评论数
    private fun  requestDataRefreshCommentNum(){
        // Calls the same detail endpoint as requestData but copies only commentNum into the count
        // view, leaving the rest of the page and the refresh layout untouched.
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.httpApi.dongtaiInfo(objectId)
                , mContext, this
                ,object : HttpObserver<DataInfoBean>(mContext){
            override fun next(t:BaseResponse<DataInfoBean>) {
                t.data?.let {
                    findViewById<TextViewApp>(R.id.pinglun_text_circle).text = it.commentNum
                }
            }
            // A failed request leaves the count shown.
            override fun error(errorInfo: String?) {
            }
        } )
    }
    /**
     * 主页图片方格布局
     */

    private  fun initMainPhotoRecyclerAdapter (recyclerView: RecyclerView, list: ArrayList<String>, outInfo:DataInfoBean
                                                 ,width: Int = AppUtil.getDisplayW() - AppUtil.dp2px(60f)
                                                 , padding:Int = AppUtil.dp2px(10f)
                                                 , radius: Int = 0
                                                 , span: Int = 3
    ): BaseRecyclerAdapter<String> {
        //设置不随着滑动而滑动
        //1、禁用item的滑动事件分发，让recyclerView来接收
        recyclerView.isNestedScrollingEnabled = false
        // With clipToPadding off and padding only on the right, items can still draw across the
        // padded strip.
        recyclerView.clipToPadding=false
        recyclerView.setPadding(0, 0, padding, 0)

        // Each cell is a square, one third of the width left after subtracting the padding twice.
        // For example, a 1080px screen at density 3 gives width 1080-180=900 and padding 30, so
        // w=(900-60)/3=280 and h=280.
        var w = (width-padding*2)/3
        var h = w

        val adapter=object :BaseRecyclerAdapter<String>(R.layout.common_item_photo_list,list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
            override fun initView(holder: RecyclerView.ViewHolder, i: Int) {
                if (holder is MainViewHolder) {
                    val item = holder.itemView
                    val info = list[i]
                    item.findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsWh(w,h)
                    //img
                    item.findViewById<ImageView>(R.id.image).setImageURLRound (info,radius,true)
                    // The video marker shows on a cell only when the post has a url, matching the
                    // single video cell built in initViewData.
                    item.findViewById<ImageView>(R.id.vod_tip_img).visibility = if(outInfo.url.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                    item.findViewById<ImageView>(R.id.image).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (AppUtil.isFastClick()) return
                            // A video post opens the player with a one-item list, the local
                            // playback flag set and index -1.
                            if (!outInfo.url.isNullOrEmpty()){
                                var listInfo = arrayListOf<DataInfoBean>()
                                listInfo.add(outInfo)
                                val paramsEvent =
                                        VideoPlayFragmentActivity.VodRequestParamsEvent()
                                paramsEvent.listInfo = listInfo
                                paramsEvent.localVod = true
                                VideoPlayFragmentActivity.newInstance(mContext
                                        ,-1,paramsEvent)
                            }else {
                                // A photo post builds preview info for every url in the grid, each
                                // measured against the tapped image view, and opens the preview at
                                // the tapped index i.
                                var infoList: ArrayList<Any> = arrayListOf()
                                for (url in list) {
                                    infoList.add(getImageInfo(mContext, url, item.findViewById<ImageView>(R.id.image)))
                                }
                                startPreviewImageActivity(mContext, infoList, i)
                            }
                        }
                    })
                }
            }
        }

        // Three columns match the divisor used when computing w.
        var manager= GridLayoutManager(mContext, 3)
        manager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // A zero change duration makes rebound items redraw at once instead of cross-fading.
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
}
