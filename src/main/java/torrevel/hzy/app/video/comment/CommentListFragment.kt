/*
 * Shows a paged list of comments for one object id, with reply threads and a footer that shows
 * loading progress, inside a fragment that builds its views once it becomes visible. Requests go
 * through BaseRequestUtil.httpApi, and their results come back on the main thread to static nested
 * observers that reach the fragment only through weak references. The fragment's list, its adapter
 * and the page state from BaseFragment are shared by the scroll listener, the EventBus handlers
 * and every observer. Adding or deleting a comment updates the list and then asks for the total
 * count, which is posted again as an AdapterRefreshEvent.
 */
package torrevel.hzy.app.video.comment

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import torrevel.hzy.app.R
import torrevel.hzy.app.mine.UserInfoActivity
import torrevel.hzy.app.util.isNoLoginToLogin
import torrevel.hzy.app.util.requestLike

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.comment_fragment_comment_list.view.*
import kotlinx.android.synthetic.main.comment_item_comment.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

class CommentListFragment : BaseFragment() {

    //是任务 不能获取评论总数
    private var isRenwu = false
    /**
     * The commented object's id. It is sent with the list request, the add-comment dialog and the
     * count request, and it is the operateId of every count event this fragment posts.
     */
    private var objectId = 0

    //显示底部看评论
    private var isShowComment = false

    /**
     * Footer row holding the "loading" text. It is always left INVISIBLE once a page arrives or
     * fails, so it keeps its height without showing.
     */
    private lateinit var mViewBotLoadMore: View
    /**
     * Backing list shared with the adapter and the observers. Its indexes are the ones passed to
     * notifyItemChanged, so any change to it must be followed by a matching adapter notify.
     */
    private val mList = ArrayList<DataInfoBean>()
    private lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
    override fun getLayoutId(): Int = R.layout.comment_fragment_comment_list


    /**
     * Tag written into the count events that the observers post. Incoming adapter events are
     * matched by the adapter's hash instead, not by this value.
     */
    private var eventType = ""
    /**
     * Passed unchanged to PinglunDialogFragment each time the dialog opens.
     */
    private var isClearAlpha = true//弹起底部 键盘该透明度

    override fun getEmptyLayout(): View = mView.recycler_view

    /**
     * Reads the keys that newInstance writes. If there are no arguments at all, the fields keep
     * their initial values, so isClearAlpha stays true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            objectId = getInt("objectId")
            isShowComment = getBoolean("isShowComment")
            isRenwu = getBoolean("isRenwu")
            isClearAlpha = getBoolean("isClearAlpha")
            eventType = getString("eventType")
        }
    }

    /**
     * 判断是否滑到顶部
     */
    private fun isSlideTop() : Boolean{
        // Before the root is set up there is no list to measure, so both the top and bottom checks
        // report true.
        if(!isInitRoot()){
            return true
        }
        // canScrollVertically(-1) is false only when the list cannot move up any further, meaning
        // it sits at the top.
        return !mView.recycler_view.canScrollVertically(-1)
    }

    /**
     * 判断是否滑到底部
     */
    private fun isSlideBottom() : Boolean{
        if(!isInitRoot()){
            return true
        }
        // Direction 1 checks downward scrolling. A list too short to scroll also counts as being
        // at the bottom.
        return !mView.recycler_view.canScrollVertically(1)
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if(!isInitRoot()){
            return
        }
    }

    /**
     * Each EventBus handler here returns early until isInitRoot() is true, because the handlers
     * use mView and the lateinit mAdapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: DeleteCommentEvent) {
        if(!isInitRoot()){
            return
        }
        // Deletes coming from the comment detail screen are ignored here. Only list-originated
        // deletes send the delete request.
        if(!event.isCommentDetail){
            requestDeleteData(event.commentId, event.isReply)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ZhidingCommentEvent) {
        if(!isInitRoot()){
            return
        }
        event.info?.apply {
            // Flips the flag on the shared bean in place: 0 becomes 1, and any other value becomes
            // 0. The new value is then handed on with the bean's id.
            isTop = if(isTop ==0) 1 else 0
            requestZhidingeData(id, isTop)
        }
    }

    private fun requestZhidingeData(commentId : Int, isTop: Int) {
    }

    private fun requestDeleteData(commentId : Int, isReply : Boolean ) {
        mContext.showDialogLoading(true)
        // Shows the blocking loader first. MyHttpObserverDelete hides it, but only on success, and
        // it edits the list using isReply to pick nested or top-level.
        BaseRequestUtil.httpApi.deleteComment(commentId).observeOn(AndroidSchedulers.mainThread()).subscribe(MyHttpObserverDelete(isReply, commentId, mContext, this@CommentListFragment))
    }


    /**
     * Posted to open the comment dialog as a reply. replyId becomes the dialog's reply target and
     * contentHint becomes its hint text.
     */
    class ReplyEvent{
        var contentHint = ""
        var replyId = 0
    }
    /**
     * Delete request event. isCommentDetail routes it away from this list, and isReply chooses
     * whether commentId is searched among the nested replies.
     */
    class DeleteCommentEvent{
        var isCommentDetail = false
        var isFirstComment = false
        var commentId = 0
        var isReply = false
    }
    class ZhidingCommentEvent{
        var info : DataInfoBean?=null
    }
    /**
     * Asks for the next page of replies under datainfo. The bean itself holds the reply paging
     * state (pageNum, isLoading, isHasMore).
     */
    class ReplyListEvent{
        var commentId = 0
        var datainfo : DataInfoBean?= null
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ClickLinkTextViewEvent) {
        if(!isInitRoot()){
            return
        }
        // Rows pass their adapter's hashCode string into layout_comment.setData. Only link clicks
        // tagged with this list's adapter open the user page, which keeps other lists' events out.
        if (event.eventType == mAdapter.hashCode().toString()) {
            UserInfoActivity.newInstance(mContext, event.objectId)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        if(!isInitRoot()){
            return
        }
        if (event.eventType == mAdapter.hashCode().toString()) {
            // The operateType codes handled here: 1 updates praise, 2 updates follow state, 3
            // prepends a new bean, and 4 removes the bean with the matching id and then refreshes
            // the count.
            when (event.operateType) {
                1 -> {
                    //点赞
                    for (i in mList.size - 1 downTo 0 ){
                        val bean = mList[i]
                        if (bean.id == event.operateId) {
                            bean.isPraise = event.resultBean.result
                            bean.praiseNum = event.resultBean.no
                            // The row is redrawn only when AppManager reports the hosting activity
                            // as not in the foreground. Otherwise only the bean fields change
                            // here.
                            if (!AppManager.isForeground(mContext, mContext.javaClass.name)) {
                                mAdapter.notifyItemChanged(i)
                            }
                            break
                        }
                    }
                }
                2 -> {
                    //关注
                    for (i in mList.size - 1 downTo 0 ){
                        val bean = mList[i]
                        // Follow state is matched by the author's userId, not by the comment id.
                        // The break means only the last matching row, scanning upward, is updated.
                        if (bean.userInfo.userId == event.operateId) {
                            bean.userInfo.isCare = event.resultBean.result
                            if (!AppManager.isForeground(mContext, mContext.javaClass.name)) {
                                mAdapter.notifyItemChanged(i)
                            }
                            break
                        }
                    }
                }
                3 -> {
                    //回复/评论
                    event.dataInfoBean?.apply {
                        // A new comment goes to the top of the list. showEmptyContentView switches
                        // away from any empty state shown earlier.
                        mList.add(0, this)
                        mAdapter.notifyDataSetChanged()
                        showEmptyContentView()
                    }


                }
                4 -> {
                    //删除评论
                    for (i in mList.size - 1 downTo 0) {
                        val dataInfoBean = mList[i]
                        if (dataInfoBean.id == event.operateId) {
                            // After removing the bean, the empty text is shown if nothing is left,
                            // and requestDataTemp fetches the new total unless isRenwu is set.
                            mList.removeAt(i)
                            mAdapter.notifyDataSetChanged()
                            if (mList.isEmpty()) {
                                showEmptyNoDataView("暂无评论")
                            }
                            requestDataTemp()
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Lazy setup: once the view exists, the root is built the first time the page becomes visible
     * to the user, if onCreateView has not built it already.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if(!isInitView()){
            return
        }

        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    companion object {

        /**
         * Each flag defaults here, so callers pass only eventType and objectId. The bundle keys
         * must stay the same as the ones onCreate reads.
         */
        fun newInstance(eventType: String, objectId: Int,
                        isShowComment: Boolean = false,//显示底部评论入口
                        isClearAlpha: Boolean = true,//弹起底部 键盘该透明度
                        isRenwu: Boolean = false//任务 不能获取评论总数
        ): CommentListFragment {
            val pingLunFragment = CommentListFragment()
            val bundle = Bundle()
            bundle.putString("eventType", eventType)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isRenwu", isRenwu)
            bundle.putBoolean("isShowComment", isShowComment)
            bundle.putBoolean("isClearAlpha", isClearAlpha)
            pingLunFragment.arguments = bundle

            return pingLunFragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root as soon as the view is created, whether or not the page is visible to
        // the user.
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // Inflating with a null parent drops the layout's own size attributes, so full-width,
        // wrap-height params are set right after inflating.
        mViewBotLoadMore = layoutInflater.inflate(R.layout.comment_loadmore_footer, null)
        mViewBotLoadMore.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mViewBotLoadMore.findViewById<TextViewApp>(R.id.load_tip_text).text = "正在加载..."
        mViewBotLoadMore.visibility = View.INVISIBLE
        mView.recycler_view.addFooterView(mViewBotLoadMore,true)
        // The bottom entry that opens the comment dialog exists only when isShowComment was passed
        // as true.
        mView.pinglun_bot_root_layout_dialog.visibility = if(isShowComment) View.VISIBLE else View.GONE

        mAdapter = initMainRecyclerAdapter(mContext, mView.recycler_view, mList)

        mView.recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                super.onScrolled(recyclerView, dx, dy)
                    //判断滑动到底部 加载更多
                    if (!isLastPage()
                            && isSlideBottom()) {
                        mViewBotLoadMore.findViewById<TextViewApp>(R.id.load_tip_text).text = "正在加载..."
                        mViewBotLoadMore.visibility = View.VISIBLE
                        //防止重复加载
                        setLastPage(true)
                        requestData(false)
                    }
            }
        })

        mView.pinglun_bot_root_layout_dialog.setOnClickListener { initPinglunDialog() }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if(!isInitRoot()){
            return
        }
    }


    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Unsent draft text. The dialog's single-argument confirm callback saves it here, it is handed
     * back when the dialog opens again, and it is cleared after a successful add.
     */
    private var content: String = ""
    //弹出对话框
    private fun initPinglunDialog(replyId: Int = 0, contentHint: String = "留下你的精彩评论...") {
        // The dialog opens only when isNoLoginToLogin() returns true, and a rapid second tap is
        // dropped by isFastClick.
        if (!mContext.isNoLoginToLogin()) {
            return
        }
        if (AppUtil.isFastClick()) {
            return
        }
        val dialog = PinglunDialogFragment.newInstance(0, objectId, replyId, content, contentHint, isClearAlpha)
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                this@CommentListFragment.content = content
            }

            // Submission callback. Its objectId and replyId come back from the dialog rather than
            // from this fragment's fields.
            override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {
                requestAddComment(objectId, replyId, content, ateId, objectType)
            }
        })
        dialog.show(childFragmentManager, PinglunDialogFragment::class.java.name)
    }

    //添加评论
    fun requestAddComment(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {
        // Shows the loader and hides the soft keyboard. mContext must be an Activity for the cast
        // to succeed.
        mContext.showDialogLoading(true)
        AppUtil.hideInput(mContext as Activity)
        // MyHttpObserverAdd keeps replyId to decide whether the result goes under a parent comment
        // or at the top of the list.
        BaseRequestUtil.httpApi.addComment(objectId, replyId, content, ateId, objectType).observeOn(AndroidSchedulers.mainThread()).subscribe(MyHttpObserverAdd(replyId, mContext, this@CommentListFragment))
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ReplyEvent) {
        if(!isInitRoot()){
            return
        }
        // A reply opens the same dialog with the target id and its hint, instead of the defaults
        // (0 and the generic prompt).
        initPinglunDialog(event.replyId,event.contentHint)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ReplyListEvent) {
        if(!isInitRoot()){
            return
        }
        val dataInfoBean = event.datainfo
        if(dataInfoBean == null){
            return
        }
        // isLoading guards against duplicate reply requests. It is set before the request and
        // cleared by MyHttpObserverReply on both success and error.
        if(dataInfoBean.isLoading){
            return
        }
        val commentId = event.commentId
        dataInfoBean.isLoading = true
        for (i in 0 until mList.size ){
            val bean = mList[i]
            if (bean.id == dataInfoBean.id) {
                // Redraws the parent row right away so it can show its loading state before the
                // replies arrive.
                mAdapter.notifyItemChanged(i)
                break
            }
        }
        requestReplyList(commentId, dataInfoBean)
    }

    /**
     *根据getPageNum  进行请求
     * */
    private fun requestData(isFirst: Boolean) {

        if (isFirst) {
            // A first load restarts from page 0. Later pages use whatever pageNum the last
            // successful response left.
            setPageNum(0)
        }

        BaseRequestUtil.httpApi.vodCommentList(objectId, getPageNum()).observeOn(AndroidSchedulers.mainThread()).subscribe(MyHttpObserver(isFirst, mContext, this@CommentListFragment))
    }
    //点击回复 一级 请求二级
    private fun requestReplyList(commentId : Int, dataInfoBean: DataInfoBean) {
        // Uses the page number stored on the parent bean, so each parent comment pages its replies
        // on its own.
        BaseRequestUtil.httpApi.vodReplyList( commentId, dataInfoBean.pageNum).observeOn(AndroidSchedulers.mainThread()).subscribe(MyHttpObserverReply(dataInfoBean, mContext, this@CommentListFragment))
    }

    //刷新评论总数
    private fun requestDataTemp() {
        // Count refresh is skipped when isRenwu is set, so no count event is posted in that case.
        if (!isRenwu) {
            BaseRequestUtil.httpApi.dongtaiInfo(objectId).observeOn(AndroidSchedulers.mainThread()).subscribe(MyHttpObserverDataInfo(mContext, this@CommentListFragment))
        }
    }

    /**
     * Handles the add-comment response. The activity and fragment are held weakly in the
     * observer's own fields, and if either has been collected the response is dropped.
     */
    private class MyHttpObserverAdd(val replyId: Int,  mContext: BaseActivity, mFragment: CommentListFragment) : HttpObserver<DataInfoBean>(mContext) {
        val weakReferenceActivity : WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment : WeakReference<CommentListFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<DataInfoBean>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if(activity==null || fragment == null){
                return
            }
            activity.showDialogLoading(false)
            // A successful post clears the saved draft, so the next dialog opens empty.
            fragment.content =""


            activity.showToastCenterText(if (replyId != 0) "回复成功" else "评论成功")
            t.data?.apply {
                // A nonzero replyId means the result is a reply. It is put first in the
                // commentList of the top-level bean whose id equals the result's commentId, and
                // only that row is redrawn.
                if (replyId != 0) {
                    for (i in 0 until fragment.mList.size){
                        var bean = fragment.mList[i]
                        if (bean.id == this.commentId) {
                            bean.commentList.add(0,this)
                            fragment.mAdapter.notifyItemChanged(i)
                            break
                        }
                    }
                } else {
                    fragment.mList.add(0, this)
                    fragment.mAdapter.notifyDataSetChanged()
                    fragment.showEmptyContentView()
                }
                // The list scrolls to the top in both cases, even though a reply may sit in a row
                // further down.
                fragment.mView.recycler_view.smoothScrollToPosition(0)
            }
            // Requests the new total whether or not the response carried data.
            fragment.requestDataTemp()
        }



        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if(activity==null || fragment == null){
                return
            }
            BaseRequestUtil.errorInfoCommon(activity, fragment, errorInfo, null, 1)
        }
    }

    private class MyHttpObserverDelete(val isReply: Boolean, val commentId: Int, mContext: BaseActivity, mFragment: CommentListFragment) : HttpObserver<String>(mContext) {
        val weakReferenceActivity : WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment : WeakReference<CommentListFragment> = WeakReference(mFragment)
        /**
         * Only success hides the loader here. The error path goes through errorInfoCommon instead.
         */
        override fun next(t: BaseResponse<String>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if(activity==null || fragment == null){
                return
            }
            activity.showDialogLoading(false)

            for (i in fragment.mList.size - 1 downTo 0) {
                var bean = fragment.mList[i]
                //删除二级 触发后台请求 导致 总数刷新
                if(isReply){
                    // For replies every parent's commentList is searched from the end, and the
                    // matching reply is removed by index.
                    for (j in bean.commentList.size - 1 downTo 0) {
                        var bean1 = bean.commentList[j]
                        if (bean1.id == commentId) {
                            bean.commentList.removeAt(j)
                            fragment.mAdapter.notifyDataSetChanged()
                            fragment.requestDataTemp()
                            // This break leaves only the inner loop, so the outer loop keeps
                            // scanning the remaining parents.
                            break
                        }
                    }
                }else{
                    // Top-level delete: the matching bean is removed, the empty text appears when
                    // the list becomes empty, and the total is refreshed.
                    if(bean.id == commentId){
                        fragment.mList.removeAt(i)
                        fragment.mAdapter.notifyDataSetChanged()
                        if (fragment.mList.isEmpty()) {
                            fragment.showEmptyNoDataView("暂无评论")
                        }
                        fragment.requestDataTemp()
                        break
                    }
                }
            }
        }

        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if(activity==null || fragment == null){
                return
            }
            BaseRequestUtil.errorInfoCommon(activity, fragment, errorInfo, null, 1)
        }
    }

    //置顶/取消置顶
    private class MyHttpObserverZhiding(val isTop: Int, val commentId: Int, mContext: BaseActivity, mFragment: CommentListFragment) : HttpObserver<String>(mContext) {
        val weakReferenceActivity : WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment : WeakReference<CommentListFragment> = WeakReference(mFragment)
        /**
         * The toast shows the server's message. A nonzero isTop moves the matching bean to index 0
         * with its new flag, while 0 only clears the flag in place; for example, isTop 1 on the
         * bean at index 5 moves it to the front.
         */
        override fun next(t: BaseResponse<String>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if(activity==null || fragment == null){
                return
            }
            activity.showDialogLoading(false)
            activity.showToastCenterText(t.msg)
            for (i in fragment.mList.size - 1 downTo 0) {
                val bean = fragment.mList[i]
                if (bean.id == commentId) {
                    if (isTop != 0) {
                        //置顶 移到最前
                        val topBean = fragment.mList.removeAt(i)
                        topBean.isTop = isTop
                        fragment.mList.add(0, topBean)
                    } else {
                        bean.isTop = isTop
                    }
                    fragment.mAdapter.notifyDataSetChanged()
                    break
                }
            }
        }

        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if(activity==null || fragment == null){
                return
            }
            BaseRequestUtil.errorInfoCommon(activity, fragment, errorInfo, null, 1)
        }
    }

    //获取当前iD 讨论总数
    private class MyHttpObserverDataInfo( mContext: BaseActivity, mFragment: CommentListFragment) : HttpObserver<DataInfoBean>(mContext) {

        val weakReferenceActivity : WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment : WeakReference<CommentListFragment> = WeakReference(mFragment)

        /**
         * Switches back to the content view only when the list still has items. This keeps the "no
         * comments" view showing after the last comment is deleted.
         */
        override fun next(t: BaseResponse<DataInfoBean>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if(activity==null || fragment == null){
                return
            }
            if (fragment.mList.isNotEmpty()) {
                fragment.showEmptyContentView()
            }
            t.data?.apply {
                //eventtype 不同模块 对应自己的广播
                val event = AdapterRefreshEvent()
                event.eventType = fragment.eventType
                event.operateId = fragment.objectId
                event.operateType = 3
                // commentNum is posted with operateType 3 under fragment.eventType, so other
                // listeners of that type can show the new total for objectId.
                event.resultBean.no = commentNum
                EventBus.getDefault().post(event)
            }
        }

        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
        }
    }

    /**
     * Handles one page of replies for a single parent bean, and writes the paging state back onto
     * that bean.
     */
    private class MyHttpObserverReply(val dataInfoBean : DataInfoBean, mContext: BaseActivity, mFragment: CommentListFragment) : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {

        val weakReferenceActivity : WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment : WeakReference<CommentListFragment> = WeakReference(mFragment)

        override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if(activity==null || fragment == null){
                return
            }
            t.data?.apply {
                dataInfoBean.isLoading = false
                // Page 1 or lower replaces the existing replies instead of appending. For example,
                // pageNum 1 clears commentList, adds the fetched list and leaves pageNum at 2,
                // while pageNum 2 appends and leaves 3.
                val isFirstPage  = dataInfoBean.pageNum <= 1
                dataInfoBean.pageNum += 1
                // isHasMore is stored as 0 when the server marks this as the last page, and as 1
                // otherwise.
                dataInfoBean.isHasMore = if (isIsLastPage) 0 else 1
                if (isFirstPage) {
                    dataInfoBean.commentList.clear()
                }
                dataInfoBean.commentList.addAll(list)
                for (j in 0 until fragment.mList.size){
                    var info = fragment.mList[j]
                    if(info.id == dataInfoBean.id){
                        fragment.mAdapter.notifyItemChanged(j)
                        break;
                    }
                }
            }
        }

        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if(activity==null || fragment == null){
                return
            }
            // The loading flag is cleared on failure too, and the row is redrawn, so the user can
            // ask again.
            dataInfoBean.isLoading = false
            for (j in 0 until fragment.mList.size){
                var info = fragment.mList[j]
                if(info.id == dataInfoBean.id){
                    fragment.mAdapter.notifyItemChanged(j)
                    break;
                }
            }
            BaseRequestUtil.errorInfoCommon(activity, fragment, errorInfo, null, 1)
        }
    }


    /**
     * Handles one page of top-level comments. isFirst decides between replacing the list and
     * appending to it.
     */
    private class MyHttpObserver(val isFirst : Boolean, mContext: BaseActivity, mFragment: CommentListFragment) : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {

        val weakReferenceActivity : WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment : WeakReference<CommentListFragment> = WeakReference(mFragment)

        override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if(activity==null || fragment == null){
                return
            }
            fragment.showEmptyContentView()
            t.data?.apply {
                var event = AdapterRefreshEvent()
                event.eventType = fragment.eventType
                event.operateId = fragment.objectId
                event.operateType = 3
                // Posts the server's total for objectId with operateType 3 before the list itself
                // is updated.
                event.resultBean.no = total.toString()
                EventBus.getDefault().post(event)
                // The page number goes up on every success. For example, the first load asks for
                // page 0 and leaves 1, and the next scroll asks for page 1 and leaves 2.
                fragment.setPageNum(fragment.getPageNum() + 1)
                fragment.setLastPage(isIsLastPage)
                // A first or retry load replaces the whole list. Any bean added locally in the
                // meantime is discarded.
                if(isFirst){
                    fragment.mList.clear()
                }
                val size = fragment.mList.size
                fragment.mList.addAll(list)
                //给定开始位置 而且刷新指定长度的内容 是高效的刷新方式
                if(isFirst){
                    fragment.mAdapter.notifyDataSetChanged()
                }else if(list!=null){
                    fragment.mAdapter.notifyItemRangeInserted(size, list!!.size)
                }

                if (fragment.mList.isEmpty()) {
                    fragment.showEmptyNoDataView("暂无评论")
                }
                // The footer gets its "done" text but goes back to INVISIBLE, so it never stays
                // visible after a page arrives.
                fragment.mViewBotLoadMore.findViewById<TextViewApp>(R.id.load_tip_text).text = "加载完成"
                fragment.mViewBotLoadMore.visibility = View.INVISIBLE

            }
        }

        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if(activity==null || fragment == null){
                return
            }
            // On failure the footer text changes but stays hidden, and the last-page flag set
            // before a load-more request is cleared so scrolling can load again.
            if (!isFirst) {
                fragment.setLastPage(false)
            }
            fragment.mViewBotLoadMore.findViewById<TextViewApp>(R.id.load_tip_text).text = "加载失败"
            fragment.mViewBotLoadMore.visibility = View.INVISIBLE
            // Unlike the other observers' calls, this one passes no final argument to
            // errorInfoCommon.
            BaseRequestUtil.errorInfoCommon(activity, fragment, errorInfo, null)
        }
    }



    /**
     * Builds the row adapter over the shared list, adds a divider decoration and a vertical layout
     * manager, and attaches everything to the recycler view. The caller keeps the returned adapter
     * as mAdapter.
     */
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: HeaderRecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        val paddingRight = StringUtil.dp2px(12f)
        val paddingLeft = StringUtil.dp2px(6f)
        val headWh = StringUtil.dp2px(38f)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.comment_item_comment, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]

                    // The avatar is forced to a square of the dp-converted size before its image
                    // is set.
                    viewSetLayoutParamsWh(itemView.header_icon_person, headWh, headWh)
                    itemView.header_icon_person.setHeadIcon(bean.userInfo.headIcon)

                    itemView.header_icon_person.setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        UserInfoActivity.newInstance(mContext, bean.userInfo.userId)
                    }
                    itemView.author_tip_message.visibility = View.GONE
                    itemView.zhiding_tip_message.visibility = View.GONE

                    itemView.name_person.text = bean.userInfo.nickname
                    // The praise view is shown as selected for any nonzero isPraise.
                    itemView.dianzan_text_pinglun.isSelected = bean.isPraise != 0
                    itemView.dianzan_text_pinglun.text = bean.praiseNum

                    itemView.dianzan_text_pinglun.setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // Passes the bean and the praise view to requestLike. Praise results come
                        // back to this list through AdapterRefreshEvent with operateType 1.
                        requestLike(mContext, this@CommentListFragment, bean, 4, bean.id, itemView.dianzan_text_pinglun, "")
                    }

                    // The padding is set on every bind because recycled views may carry padding
                    // from earlier binds.
                    itemView.layout_comment_parent.setPadding(paddingLeft, 0, paddingRight, 0)

                    //eventtype 不同模块 对应自己的广播
                    itemView.layout_comment.setData(bean, baseActivity, this.hashCode().toString(), false, isRenwu, itemView.name_person)

                }
            }
        }
        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        val animator= recyclerView.itemAnimator
        // A change duration of 0 makes notifyItemChanged redraw a row at once, without the default
        // cross-fade between the old and new contents.
        animator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }
}
