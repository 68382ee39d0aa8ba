/*
 * Shows the detail of one item. The launch intent supplies an object id, an entry type and a
 * title; the item is then fetched through the dongtaiInfo endpoint, and its title, HTML content,
 * author row and comment count are filled in. A view pager holds a single CommentListFragment, and
 * comments written in the comment dialog are handed to that fragment to post. Pull-to-refresh and
 * retry both repeat the full fetch, while an AdapterRefreshEvent triggers a second, lighter fetch
 * that only updates the comment count text.
 */
package torrevel.hzy.app.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.html.HtmlUtil
import torrevel.hzy.app.mine.UserInfoActivity
import torrevel.hzy.app.util.isNoLoginToLogin
import torrevel.hzy.app.video.comment.CommentListFragment
import torrevel.hzy.app.video.comment.PinglunDialogFragment

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl

import kotlinx.android.synthetic.main.zixun_activity_zixun_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZixunDetailActivity : AppBaseActivity() {

    companion object {
        /**
         * Packs the three values as extras that onCreate reads back; the title falls back to
         * "资讯详情" when the caller omits it.
         */
        fun newInstance(mContext: BaseActivity, entryType: Int, objectId: Int, title: String = "资讯详情") {
            mContext.startActivity(Intent(mContext, ZixunDetailActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("entryType", entryType)
                    .putExtra("title", title))
        }
    }

    private var mAdapter: FragmentAdapter? = null
    private var title = ""
    private var entryType = 0
    private var objectId = 0
    private var isExpand = true
    private var fragmentCommentList: CommentListFragment? = null
    /**
     * Backs the FragmentAdapter and holds exactly one entry, the comment list fragment.
     */
    private val mList = arrayListOf<CommentListFragment>()

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        // The field's current value of 0 is the default, so a missing extra leaves 0.
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        // The fields are set first, so any setup the base class runs during onCreate sees the
        // intent values rather than the defaults.
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.zixun_activity_zixun_detail

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        layout_header.setTitle(title)
        ViewUtil.initSrlNestScroll(srl, nest_scroll_view,false, false)
        // A pull reloads the whole item, not only the comments.
        srl.setOnRefreshListener {
            requestData()
        }
        initViewpager()
        initData()
        pinglun_text.setOnClickListener {
            initPinglunDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        // Receives events on the main thread, so the later callback may set the count text
        // directly.
        requestDataRefreshCommentNum()
    }

    private fun initViewpager() {
        // Passes this activity's hash code as a string together with objectId, tying the comment
        // list to this screen instance and item.
        fragmentCommentList = CommentListFragment.newInstance(mContext.hashCode().toString(), objectId)
        mList.add(fragmentCommentList!!)
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.dongtaiInfo(objectId), mContext, this,
                object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        // Runs before the null check, so the shared success handling on srl
                        // happens even when the response carries no data.
                        BaseRequestUtil.nextInfoCommon(mContext, this@ZixunDetailActivity, srl)
                        val data = t.data
                        if (data != null) {
                            initViewData(data)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ZixunDetailActivity, errorInfo, srl)
                    }
                })
    }

    /**
     * 处理数据显示
     */
    private fun initViewData(info: DataInfoBean) {
        title_text.text = info.title
        // Null or empty content is turned into an empty string before link handling, so the HTML
        // helper never receives null.
        content_text.text = HtmlUtil.setTextLinkOpenByWebView(mContext, if (info.content.isNullOrEmpty()) "" else info.content, content_text)
        header_icon_img_zx.setCircleImageUrl(info.userInfo.headIcon)
        name_time_text_zx.text = "${info.userInfo.nickname}  发布于 ${info.createTime.toSumTime3()}"
        // A userId of 0 hides the author row; for example, userId 0 gives GONE, while userId 42
        // gives VISIBLE.
        user_info_layout.visibility = if (info.userInfo.userId != 0) View.VISIBLE else View.GONE
        user_info_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Repeated quick taps are dropped, so only one profile screen opens.
                if (AppUtil.isFastClick()) {
                    return
                }
                UserInfoActivity.newInstance(mContext, info.userInfo.userId, 0)
            }
        })
        comment_num_text.text = "${info.commentNum}条评论"
    }

    /**
     * Keeps unsent draft text between dialog openings; it is passed into each new dialog and
     * updated by the single-argument confirm callback.
     */
    private var content = ""
    private fun initPinglunDialog(replyId: Int = 0, contentHint: String = "留下你的精彩评论...") {
        // Stops here unless the login check passes.
        if (!mContext.isNoLoginToLogin()) {
            return
        }
        if (AppUtil.isFastClick()) {
            return
        }
        PinglunDialogFragment.newInstance(0, objectId, replyId, content, contentHint, true).run {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    this@ZixunDetailActivity.content = content
                }

                // Posting is delegated to the comment list fragment; it does nothing if the
                // fragment has not been created.
                override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {
                    this@ZixunDetailActivity.fragmentCommentList?.requestAddComment(objectId, replyId, content, ateId, objectType)
                }
            }
            show(supportFragmentManager, PinglunDialogFragment::class.java.name)
        }
    }

    private fun requestDataRefreshCommentNum() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.dongtaiInfo(objectId), mContext, this,
                object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        // Only the count text changes, so the rest of the displayed item stays as
                        // loaded.
                        t.data?.let { comment_num_text.text = "${it.commentNum}条评论" }
                    }

                    // A failed request leaves the count shown.
                    override fun error(errorInfo: String?) {}
                })
    }

}
