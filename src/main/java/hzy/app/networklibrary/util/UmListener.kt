package hzy.app.networklibrary.util

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import hzy.app.networklibrary.base.BaseActivity

/**
 * Result of a share (shareContent, shareImage ...): a toast says whether it went out.
 */
class MyUmShareListener(private val mContext: BaseActivity, private val web: UMWeb?) : UMShareListener {
    override fun onStart(platform: SHARE_MEDIA) {}

    override fun onResult(platform: SHARE_MEDIA) {
        mContext.showToast("分享成功")
    }

    override fun onError(platform: SHARE_MEDIA, t: Throwable?) {
        mContext.showToast("分享失败")
    }
}

/**
 * Result of a third-party sign-in (weixinLogin, qqLogin): the profile's uid, name and icon go to
 * the screen's requestWxLogin, which signs in at the server; a failure closes the loading dialog.
 */
class UMListener(private val mContext: BaseActivity) : UMAuthListener {
    override fun onStart(platform: SHARE_MEDIA) {}

    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>?) {
        mContext.showDialogLoading(false)
        val uid = data?.get("uid") ?: data?.get("openid")
        if (data == null || uid.isNullOrEmpty()) {
            mContext.showToast("授权失败")
            return
        }
        mContext.requestWxLogin(uid, data["name"] ?: "", data["iconurl"] ?: "")
    }

    override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable?) {
        mContext.showDialogLoading(false)
        mContext.showToast("授权失败")
    }
}

@JvmName("weixinLoginOf")
fun weixinLogin(mContext: BaseActivity) = mContext.weixinLogin()
