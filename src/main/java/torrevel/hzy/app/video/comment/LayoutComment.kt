/*
 * Binds one comment bean into a row: its text, time, reply and delete controls, the replies
 * already loaded, and a control that loads more replies. setData must run on every bind, because
 * it sets every listener and rebuilds the reply views from the bean passed in. Nothing here
 * changes the data. Reply, delete and load-more each post an event for the list to act on, and
 * delete asks for confirmation in AppTipDialogFragment first.
 */
package torrevel.hzy.app.video.comment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment

import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.view.TextViewApp

/**
 * 一条评论的内容：正文、时间、回复/删除、回复列表和展开更多回复。
 * What the user does here goes to the comment list as CommentListFragment's events; names link to
 * the profile through ClickLinkTextViewEvent tagged with eventType, so only the list that bound the
 * row answers.
 */
class LayoutComment(mContext: Context, attributeSet: AttributeSet? = null) : LinearLayout(mContext, attributeSet) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(mContext).inflate(R.layout.comment_layout_comment_content, this)
    }

    fun setData(bean: DataInfoBean, baseActivity: BaseActivity, eventType: String, isCommentDetail: Boolean,
                isRenwu: Boolean, nameText: TextView) {
        // 0 means nobody is logged in; the checks below then never offer delete, even on a bean
        // whose user id is 0.
        val myId = getUserId(baseActivity)
        nameText.setOnClickListener { clickName(eventType, bean) }
        findViewById<TextViewApp>(R.id.content_text_comment).apply {
            text = bean.content
            setOnClickListener { reply(bean) }
        }
        findViewById<TextViewApp>(R.id.time_text_comment).text = bean.createTime.toSumTime3()
        findViewById<TextViewApp>(R.id.huifu_text_comment).setOnClickListener { reply(bean) }
        findViewById<TextViewApp>(R.id.delete_text_comment).apply {
            // Only the viewer's own comment shows delete. The listener is set either way, but a
            // GONE view receives no taps.
            visibility = if (myId != 0 && bean.userInfo.userId == myId) View.VISIBLE else View.GONE
            setOnClickListener { delete(baseActivity, bean.id, isCommentDetail, false) }
        }

        val replyLayout = findViewById<LinearLayout>(R.id.reply_layout_comment)
        // Rows are reused, so the previous bean's reply views are cleared before this bean's
        // replies are inflated; without this, replies of another comment would stay visible.
        replyLayout.removeAllViews()
        for (info in bean.commentList) {
            val name = info.userInfo.nickname ?: ""
            // Inflated with attachToRoot false, so the call returns the TextViewApp itself; it is
            // added to the layout explicitly below.
            val textView = LayoutInflater.from(context).inflate(R.layout.comment_item_reply, replyLayout, false) as TextViewApp
            // The text is built here as name：content, with an absent content becoming empty. The
            // name and its user id go to putStrMultiAte alongside eventType and url_color, and its
            // result becomes the view's text.
            textView.text = AppUtil.putStrMultiAte(textView, context, arrayOf(name), arrayOf(info.userInfo.userId),
                    "$name：${info.content ?: ""}", eventType, R.color.url_color)
            textView.setOnClickListener { reply(info) }
            // Long-press delete is set only on the viewer's own replies. Each reply view is newly
            // inflated, so no long-press listener is left over from an earlier bind.
            if (myId != 0 && info.userInfo.userId == myId) {
                textView.setOnLongClickListener {
                    delete(baseActivity, info.id, isCommentDetail, true)
                    true
                }
            }
            replyLayout.addView(textView)
        }
        replyLayout.visibility = if (bean.commentList.isEmpty()) View.GONE else View.VISIBLE

        // 第一次展开时按回复总数判断，之后按服务器是否还有下一页
        val replyNum = bean.commentNum?.toIntOrNull() ?: 0
        // Example: before any page of replies has come back (pageNum 0), commentNum "5" with two
        // replies shown gives 5 > 2, so there is more. A null or non-numeric count becomes 0 and
        // hides the control. After a page has loaded, any non-zero isHasMore counts as more.
        val isHasMore = if (bean.pageNum == 0) replyNum > bean.commentList.size else bean.isHasMore != 0
        findViewById<TextViewApp>(R.id.more_text_comment).apply {
            // While a page is loading the control stays visible as a loading label, even when
            // nothing more is expected, and a tap on it then posts nothing.
            visibility = if (bean.isLoading || isHasMore) View.VISIBLE else View.GONE
            text = if (bean.isLoading) "加载中..." else "展开更多回复"
            setOnClickListener {
                if (bean.isLoading) return@setOnClickListener
                // The event carries the bean itself as well as its id.
                EventBusUtil.post(CommentListFragment.ReplyListEvent().apply {
                    commentId = bean.id
                    datainfo = bean
                })
            }
        }
    }

    private fun clickName(eventType: String, bean: DataInfoBean) {
        // A second tap within AppUtil's fast-click window is dropped, so one tap on a name posts
        // one event.
        if (AppUtil.isFastClick()) return
        EventBusUtil.post(ClickLinkTextViewEvent().apply {
            this.eventType = eventType
            objectId = bean.userInfo.userId
            name = bean.userInfo.nickname
        })
    }

    // the list guards against fast taps when it opens the dialog
    private fun reply(bean: DataInfoBean) {
        EventBusUtil.post(CommentListFragment.ReplyEvent().apply {
            replyId = bean.id
            // The input box's hint: for a nickname x it reads "回复 x："; a null nickname leaves "回复
            // ："
            contentHint = "回复 ${bean.userInfo.nickname ?: ""}："
        })
    }

    /**
     * Used both for top-level comments (isReply false) and for replies (isReply true), so
     * isFirstComment is always the opposite of isReply. Nothing is posted unless the tip dialog is
     * confirmed; the dialog is shown under its class name as its tag.
     */
    private fun delete(baseActivity: BaseActivity, id: Int, isCommentDetail: Boolean, isReply: Boolean) {
        if (AppUtil.isFastClick()) return
        AppTipDialogFragment.newInstance("确定删除该评论吗?").apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    EventBusUtil.post(CommentListFragment.DeleteCommentEvent().also {
                        it.isCommentDetail = isCommentDetail
                        it.isFirstComment = !isReply
                        it.commentId = id
                        it.isReply = isReply
                    })
                }
            }
        }.show(baseActivity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
