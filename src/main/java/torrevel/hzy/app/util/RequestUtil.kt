package torrevel.hzy.app.util

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hyphenate.chat.EMClient
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToast

/*
 * The follow, favourite and like buttons of the lists and detail screens. Each one toggles at
 * once (the bean's flag, the view's selected state and label), so the caller can read the new
 * state right after the call; the server's answer (a ResultBean: result = the new state, no = the
 * new count) then settles it and is posted as an AdapterRefreshEvent with the caller's event type
 * (foot); a failure puts the old state back and shows the error. A guest is sent to log in.
 */

/** Unread chat messages, counted for the badge of the message entry. */
interface ChatMsgListener {
    fun getUnreadMsgNum(unReadMessageNum: Int)
}

private fun postRefresh(eventType: String, operateType: Int, operateId: Int, result: ResultBean) {
    if (eventType.isEmpty()) return
    EventBusUtil.post(AdapterRefreshEvent().apply {
        this.eventType = eventType
        this.operateType = operateType
        this.operateId = operateId
        this.resultBean = result
    })
}

private fun careLabel(type: Int, isCare: Boolean): String = when (type) {
    2 -> if (isCare) "退出" else "+ 加入"
    else -> if (isCare) "取消关注" else "关注"
}

private fun BaseDataBean.careFlag(): Int = when (this) {
    is DataInfoBean -> isCare
    is PersonInfoBean -> isCare
    else -> 0
}

private fun BaseDataBean.setCareFlag(value: Int) {
    when (this) {
        is DataInfoBean -> isCare = value
        is PersonInfoBean -> isCare = value
    }
}

/**
 * Follows or unfollows: type 0 a company, 1 a person, 2 a circle (join / quit), typeId its id.
 */
fun requestCareUser(mContext: BaseActivity, baseView: BaseView, info: BaseDataBean, type: Int, typeId: Int,
                    mView: TextView?, foot: String) {
    if (!mContext.isNoLoginToLogin()) return
    val old = info.careFlag()
    val now = if (old != 0) 0 else 1
    info.setCareFlag(now)
    mView?.text = careLabel(type, now != 0)
    mView?.isSelected = now != 0
    BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().careUser(typeId, type), mContext, baseView,
        object : HttpObserver<ResultBean>(mContext) {
            override fun next(t: BaseResponse<ResultBean>) {
                val data = t.data ?: return
                info.setCareFlag(data.result)
                mView?.text = careLabel(type, data.result != 0)
                mView?.isSelected = data.result != 0
                postRefresh(foot, 2, typeId, data)
            }

            override fun error(errorInfo: String?) {
                info.setCareFlag(old)
                mView?.text = careLabel(type, old != 0)
                mView?.isSelected = old != 0
                mContext.showToast(errorInfo)
            }
        })
}

@JvmName("requestCareUserOf")
fun BaseActivity.requestCareUser(baseView: BaseView, info: BaseDataBean, type: Int, typeId: Int, mView: TextView?, foot: String) =
    requestCareUser(this, baseView, info, type, typeId, mView, foot)

/**
 * Follows the author of a video from its play screen: the follow button is hidden once followed.
 */
fun requestCareMainVod(mContext: BaseActivity, baseView: BaseView, info: DataInfoBean, type: Int, typeId: Int,
                       mView: View?, foot: String) {
    if (!mContext.isNoLoginToLogin()) return
    val old = info.userInfo.isCare
    info.userInfo.isCare = if (old != 0) 0 else 1
    mView?.visibility = if (info.userInfo.isCare != 0) View.GONE else View.VISIBLE
    BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().careUser(typeId, if (type == 0) 1 else type), mContext, baseView,
        object : HttpObserver<ResultBean>(mContext) {
            override fun next(t: BaseResponse<ResultBean>) {
                val data = t.data ?: return
                info.userInfo.isCare = data.result
                mView?.visibility = if (data.result != 0) View.GONE else View.VISIBLE
                postRefresh(foot, 2, typeId, data)
            }

            override fun error(errorInfo: String?) {
                info.userInfo.isCare = old
                mView?.visibility = if (old != 0) View.GONE else View.VISIBLE
                mContext.showToast(errorInfo)
            }
        })
}

/**
 * Adds to or removes from the favourites: type is the kind of content (0 demand, 1 position ...),
 * id its id. The favourite button (selectView) is selected while it is a favourite.
 */
fun requestCollectContent(mContext: BaseActivity, baseView: BaseView, info: DataInfoBean, type: Int, id: Int,
                          mView: TextView?, foot: String, imageView: ImageView? = null, selectView: View? = null) {
    if (!mContext.isNoLoginToLogin()) return
    val old = info.isCollect
    fun show(state: Int) {
        info.isCollect = state
        mView?.isSelected = state != 0
        imageView?.isSelected = state != 0
        selectView?.isSelected = state != 0
    }
    show(if (old != 0) 0 else 1)
    BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().collectVod(id, type), mContext, baseView,
        object : HttpObserver<ResultBean>(mContext) {
            override fun next(t: BaseResponse<ResultBean>) {
                val data = t.data ?: return
                show(data.result)
                if (!data.no.isNullOrEmpty()) mView?.text = data.no
                postRefresh(foot, 5, id, data)
            }

            override fun error(errorInfo: String?) {
                show(old)
                mContext.showToast(errorInfo)
            }
        })
}

/**
 * Likes or unlikes: type is the kind of content (0 post, 4 comment ...), id its id; the like
 * view shows the count and is selected while liked.
 */
fun requestLike(mContext: BaseActivity, baseView: BaseView, info: DataInfoBean, type: Int, id: Int, mView: TextView?, foot: String) {
    if (!mContext.isNoLoginToLogin()) return
    val oldState = info.isPraise
    val oldNum = info.praiseNum
    val count = oldNum?.toIntOrNull() ?: 0
    fun show(state: Int, num: String?) {
        info.isPraise = state
        info.praiseNum = num
        mView?.isSelected = state != 0
        mView?.text = num ?: "0"
    }
    show(if (oldState != 0) 0 else 1, (if (oldState != 0) (count - 1).coerceAtLeast(0) else count + 1).toString())
    BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().likeVod(id, type), mContext, baseView,
        object : HttpObserver<ResultBean>(mContext) {
            override fun next(t: BaseResponse<ResultBean>) {
                val data = t.data ?: return
                show(data.result, data.no ?: info.praiseNum)
                postRefresh(foot, 1, id, data)
            }

            override fun error(errorInfo: String?) {
                show(oldState, oldNum)
                mContext.showToast(errorInfo)
            }
        })
}

/**
 * The unread chat messages of the logged-in user (0 for a guest).
 */
fun requestUnreadMsgNumContainNotify(mContext: BaseActivity, listener: ChatMsgListener) {
    if (!mContext.isLoginOnly()) {
        listener.getUnreadMsgNum(0)
        return
    }
    listener.getUnreadMsgNum(EMClient.getInstance().chatManager().unreadMessageCount)
}
