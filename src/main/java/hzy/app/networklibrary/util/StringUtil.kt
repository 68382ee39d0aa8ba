package hzy.app.networklibrary.util

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.getBaseUrl
import java.net.URLDecoder
import java.net.URLEncoder

object StringUtil {

    fun dp2px(dp: Float): Int = AppUtil.dp2px(dp)

    /**
     * Message text as it travels (chat, comments): UTF-8 url-encoded, so that emoji and line
     * breaks survive; decode turns it back and leaves text that was never encoded as it is.
     */
    fun encode(str: String?): String {
        if (str.isNullOrEmpty()) return ""
        return try {
            URLEncoder.encode(str, "UTF-8")
        } catch (e: Exception) {
            str
        }
    }

    fun decode(str: String?): String {
        if (str.isNullOrEmpty()) return ""
        return try {
            URLDecoder.decode(str, "UTF-8")
        } catch (e: Exception) {
            str
        }
    }

    /**
     * Asks for the permissions the activity doesn't hold yet; the listener learns whether they were
     * granted, denied, or denied for good.
     */
    fun requestPermissions(activity: BaseActivity, listener: BasePermission, vararg permissions: String) {
        activity.requestPermissionsCheck(listener, permissions)
    }

    fun getKeyBoardHeight(): Int = AppUtil.getKeyBoardHeight()

    fun setKeyboardHeight(height: Int) = AppUtil.setKeyboardHeight(height)

    /**
     * Width of a voice message bubble: 70dp, plus 4dp a second, at most 60% of the screen.
     */
    fun getRecorderViewWidth(seconds: Int): Int {
        val width = dp2px(70f) + dp2px(4f) * seconds.coerceAtLeast(0)
        return width.coerceAtMost(AppUtil.getDisplayW() * 6 / 10)
    }

    /**
     * A stored file name becomes a full address on the server; full urls and local paths stay.
     */
    fun changeImgHead(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        if (url.contains("://") || url.startsWith("/")) return url
        return getBaseUrl() + url
    }
}
