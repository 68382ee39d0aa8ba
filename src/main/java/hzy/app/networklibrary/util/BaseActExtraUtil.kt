/*
 * Extension helpers for BaseActivity and Context that show custom toasts, toggle and hit-test an
 * EditText clear icon, stop SmartRefreshLayout animations, share media and start QQ or WeChat
 * login through the Umeng ShareAction and UMShareAPI. The request helpers build an observable from
 * BaseRequestUtil.getHttpApi() and send both success and failure to the same BaseView callback,
 * with a null response and the error text on failure. setUserInfo writes the profile fields and
 * its JSON form at once, then saves LitePal rows on a background executor. getPersonInfoFromJson
 * parses that stored JSON back, so it returns null until setUserInfo has stored a profile.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.EditText
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMVideo
import com.umeng.socialize.media.UMWeb
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.LocationInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.db.LoginInfoLitePal
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.view.TextViewApp
import rx.Subscriber

/**
 * Does nothing for a null or empty message or a finishing activity, and any exception while
 * inflating or showing is printed, not thrown.
 */
fun BaseActivity.showToast(msg: String?, toastLayoutId: Int = R.layout.toast_widget, duration: Int = Toast.LENGTH_SHORT) {
    try {
        if (TextUtils.isEmpty(msg)) return
        if (!isFinishing) {
            val toast = toast()
            val view = LayoutInflater.from(this).inflate(toastLayoutId, null)
            toast.view = view
            toast.duration = duration
            // The offset above the bottom is one eighth of the screen height, so a 1920 px tall
            // display puts the toast 240 px up.
            toast.setGravity(Gravity.BOTTOM, 0, resources.displayMetrics.heightPixels / 8)
            val view1 = view.findViewById<TextViewApp>(R.id.toast_widget_message)
            view1.text = msg
            toast.show()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The default duration 0 has the same value as Toast.LENGTH_SHORT, and the toast sits in the exact
 * centre with no offset.
 */
fun BaseActivity.showToastCenterText(message: String?, toastLayoutId: Int = R.layout.toast_widget_center, duration: Int = 0) {
    try {
        if (TextUtils.isEmpty(message)) return
        if (!isFinishing) {
            val toast = toast()
            val view = LayoutInflater.from(this).inflate(toastLayoutId, null)
            // The inflated layout must contain toast_widget_message_center, or setting the text
            // fails and the catch below swallows the error.
            val tvText = view.findViewById<TextViewApp>(R.id.toast_widget_message_center)
            tvText.text = message
            toast.view = view
            toast.duration = duration
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The icon follows the text length at the moment of the call, so this has to run again after each
 * text change to stay in step.
 */
fun BaseActivity.setDrawable(mContext: Context, editText: EditText, rightResource: Int) {
    if (editText.length() < 1) {
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    } else {
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.resources.getDrawable(rightResource), null)
        editText.compoundDrawablePadding = StringUtil.dp2px(6f)
    }

}

/**
 * Clears the field when a touch lands in the 48 dp strip at the right edge, where the clear icon
 * from setDrawable is drawn.
 */
fun BaseActivity.setRect(editText: EditText, event: MotionEvent) {
    val eventX = event.x.toInt()
    val eventY = event.y.toInt()
    val drawable = Rect()
    editText.getLocalVisibleRect(drawable)
    // With a visible rect from 0 to 600 px and 48 dp equal to 144 px, the touch zone becomes 456
    // to 600 px, measured in the same view-local coordinates as the event.
    drawable.left = drawable.right - drawable.left - StringUtil.dp2px(48f)
    if (drawable.contains(eventX, eventY)) {
        //设置 text 为空
        editText.setText("")
        clearTextContent()
    }
}

/**
 * Stops both the refresh and the load-more states, whichever of them is running.
 */
fun BaseActivity.finishSrl(srl: SmartRefreshLayout) {
    srl.finishRefresh()
    srl.finishLoadmore()
}

/**
 * When imageUrl is empty, ic_launcher is used as the thumbnail. With isVod set, a UMVideo built
 * from the same url is shared instead of the web page. The listener still receives the UMWeb
 * object in both cases.
 */
fun BaseActivity.shareContent(share_media: SHARE_MEDIA, url: String, title: String?, content: String, imageUrl: String, isVod: Boolean = false) {
    val web = UMWeb(url)
    val shareListener = MyUmShareListener(mContext, web)
    web.title = title//标题
    if (TextUtils.isEmpty(imageUrl)) {
        web.setThumb(UMImage(this, R.drawable.ic_launcher))  //缩略图
    } else {
        web.setThumb(UMImage(this, imageUrl))
    }
    web.description = content//描述
    var umVideo: UMVideo? = null
    if (isVod) {
        umVideo = UMVideo(url)
        umVideo.title = title  //视频的标题
        umVideo.description = content //视频的描述
        if (TextUtils.isEmpty(imageUrl)) {
            umVideo.setThumb(UMImage(this, R.drawable.ic_launcher))
        } else {
            umVideo.setThumb(UMImage(this, imageUrl))
        }
    }
    // The platform and the callback are set here, the media is attached by the branch below, and
    // share() starts the dispatch.
    val shareAction = ShareAction(this).setPlatform(share_media)//传入平台
            .setCallback(shareListener)//回调监听器
    if (isVod) {
        if (null != umVideo) shareAction.withMedia(umVideo)
    } else {
        shareAction.withMedia(web)
    }
    shareAction.share()
}

/**
 * The same bitmap serves as both the shared image and its thumbnail.
 */
fun BaseActivity.shareImageBitmap(share_media: SHARE_MEDIA, bitmap: Bitmap?) {
    val shareListener = MyUmShareListener(mContext, null)
    val image = UMImage(this, bitmap)
    image.setThumb(UMImage(this, bitmap))
    ShareAction(this).setPlatform(share_media).withMedia(image)
            .setCallback(shareListener)
            .share()
}


fun BaseActivity.shareImage(share_media: SHARE_MEDIA, imageUrl: String) {
    val shareListener = MyUmShareListener(mContext, null)
    val image = UMImage(this, imageUrl)
    image.setThumb(UMImage(this, imageUrl))
    ShareAction(this).setPlatform(share_media).withMedia(image)
            .setCallback(shareListener)
            .share()
}

/**
 * An overload that takes a drawable resource id instead of an image URL.
 */
fun BaseActivity.shareImage(share_media: SHARE_MEDIA, imageRes: Int) {
    val shareListener = MyUmShareListener(mContext, null)
    val image = UMImage(this, imageRes)
    image.setThumb(UMImage(this, imageRes))
    ShareAction(this).setPlatform(share_media).withMedia(image)
            .setCallback(shareListener)
            .share()
}

/**
 * Returns without a request when getUserId gives 0, and a null registerId is sent as an empty
 * string. Errors are ignored, and a success is only logged.
 */
fun Context.requestUpdateRegisterId(registerId: String?) {
    if (getUserId(this) == 0) return
    val linkObservable = BaseRequestUtil.getHttpApi().updateUserRegisterId(getUserId(this), registerId ?: "")
    linkObservable.subscribe(object : Subscriber<BaseResponse<String>>() {
        override fun onCompleted() {}

        override fun onError(e: Throwable?) {

        }

        override fun onNext(t: BaseResponse<String>?) {
            LogUtil.show("requestUpdateRegisterId：registerId:" + registerId, "请求")
        }
    })
}

/**
 * On success the callback gets the response with an empty error string, and on failure it gets
 * null with the error message.
 */
fun requestSimpleNotifyList(mContext: BaseActivity, baseView: BaseView) {
    val linkObservable = BaseRequestUtil.getHttpApi().simpleNotifyList()
    BaseRequestUtil.requestApiList(linkObservable, mContext, baseView, object : HttpObserver<Any>(mContext) {
        override fun next(t: BaseResponse<Any>) {
            baseView.getSimpleNotifyList(t, "")
        }

        override fun error(errorInfo: String?) {
            baseView.getSimpleNotifyList(null, errorInfo)
        }
    })
}

/**
 * A userId of 0 returns early, so baseView gets no getUserInfo callback at all.
 */
fun requestUserInfo(mContext: BaseActivity, baseView: BaseView, userId: Int) {
    if (userId == 0) return
    val linkObservable = BaseRequestUtil.getHttpApi().userInfo(userId)
    BaseRequestUtil.requestApiEntity(linkObservable, mContext, baseView, object : HttpObserver<PersonInfoBean>(mContext) {
        override fun next(t: BaseResponse<PersonInfoBean>) {
            baseView.getUserInfo(t, "")
        }

        override fun error(errorInfo: String?) {
            baseView.getUserInfo(null, errorInfo)
        }
    })
}

/**
 * Null string fields are stored as empty strings, and the full bean is also kept as JSON for
 * getPersonInfoFromJson.
 */
fun BaseActivity.setUserInfo(info: PersonInfoBean) {
    setUserInfoJsonStr(this, Gson().toJson(info))
    setUrl(this, info.headIcon ?: "")
    setLastUrl(this, info.headIcon ?: "")
    setName(this, info.nickname ?: "")
    setVipStatus(this, info.vipStatus)
    setBanlance(this, info.walletInfo.balance)
    setAppNo(this, info.username ?: "")
    setWxNo(this, info.wxNo ?: "")
    // The status is 1 only for a non-zero auth id with status 1, so id 5 with status 2 is stored
    // as 0.
    setRenzhengStatus(this, if (info.individualAuthInfo.id != 0 && info.individualAuthInfo.status == 1) 1 else 0)
    // The database writes run on an executor thread and are not awaited, so they may finish after
    // this function returns.
    ExecutorObj.newExecutorService().execute {
        val pal = LoginInfoLitePal()
        pal.userId = info.userId.toString()
        pal.phone = info.account
        pal.nickname = info.nickname
        pal.headIcon = info.headIcon
        pal.saveOrUpdate()
        val pal1 = PersonInfoLitePal()
        pal1.userId = info.userId.toString()
        pal1.headIcon = info.headIcon
        pal1.nickname = info.nickname
        pal1.vipStatus = info.vipStatus
        pal1.saveOrUpdate()
    }
}

/**
 * Returns null when the stored string is empty or Gson fails to parse it, and a parse failure is
 * only logged.
 */
fun Context.getPersonInfoFromJson(): PersonInfoBean? {
    var info: PersonInfoBean? = null
    val userInfo = getUserInfoJsonStr(this)
    if (userInfo.isNotEmpty()) {
        try {
            info = Gson().fromJson(userInfo, object : TypeToken<PersonInfoBean>() {}.type)
        } catch (e: Exception) {
            LogUtil.show("User json解析异常", "请求日志")
            e.printStackTrace()
        }

    }
    return info
}

/**
 * Follows the same null-on-empty and null-on-parse-error rules as getPersonInfoFromJson, using the
 * stored location JSON.
 */
fun Context.getLocationInfoFromJson(): LocationInfoBean? {
    var info: LocationInfoBean? = null
    val userInfo = getLocationJsonStr(this)
    if (userInfo.isNotEmpty()) {
        try {
            info = Gson().fromJson(userInfo, object : TypeToken<LocationInfoBean>() {}.type)
        } catch (e: Exception) {
            LogUtil.show("location json解析异常", "请求日志")
            e.printStackTrace()
        }

    }
    return info
}

/**
 * Shows the loading dialog first, and UMListener receives the QQ profile result.
 */
fun BaseActivity.qqLogin() {
    showDialogLoading(true)
    UMShareAPI.get(mContext)
            .getPlatformInfo(mContext, SHARE_MEDIA.QQ, UMListener(mContext))
}

/**
 * Does the same as qqLogin but requests the WeChat profile.
 */
fun BaseActivity.weixinLogin() {
    showDialogLoading(true)
    UMShareAPI.get(mContext)
            .getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, UMListener(mContext))
}
