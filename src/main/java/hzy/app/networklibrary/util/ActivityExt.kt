package hzy.app.networklibrary.util

import android.content.Context
import com.umeng.socialize.bean.SHARE_MEDIA
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity

/*
 * The forms in which screens other than the activity itself call the helpers of BaseActExtraUtil:
 * the activity goes first instead of being the receiver.
 */

fun showToast(mContext: BaseActivity, msg: String?) = mContext.showToast(msg)

fun showToastCenterText(mContext: BaseActivity, message: String?) = mContext.showToastCenterText(message)

fun setUserInfo(mContext: BaseActivity, info: PersonInfoBean) = mContext.setUserInfo(info)

@JvmName("requestUpdateRegisterIdOf")
fun requestUpdateRegisterId(mContext: Context, registerId: String?) = mContext.requestUpdateRegisterId(registerId)

@JvmName("shareImageOf")
fun shareImage(mContext: BaseActivity, share_media: SHARE_MEDIA, imageRes: Int) = mContext.shareImage(share_media, imageRes)
