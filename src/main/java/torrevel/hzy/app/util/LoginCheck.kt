package torrevel.hzy.app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.util.getUserId

/**
 * True when a user is logged in (a user id is stored). A guest gets the login screen
 * (torrevel.hzy.app.login.LoginLayoutActivity) and false, so the caller stops.
 */
fun isNoLoginToLogin(mContext: Context): Boolean {
    if (getUserId(mContext) != 0) return true
    val intent = Intent().setClassName(mContext, "torrevel.hzy.app.login.LoginLayoutActivity")
    if (mContext !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    mContext.startActivity(intent)
    return false
}

@JvmName("isNoLoginToLoginOf")
fun Context.isNoLoginToLogin(): Boolean = isNoLoginToLogin(this)
