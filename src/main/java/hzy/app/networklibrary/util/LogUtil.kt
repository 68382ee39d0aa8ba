package hzy.app.networklibrary.util

import android.util.Log

/**
 * Debug log: every message goes to logcat under its tag (a String, or the class name of any
 * other object).
 */
object LogUtil {

    var isShow = true

    fun show(msg: String?, tag: Any? = "LogUtil") {
        if (!isShow) return
        val tagStr = when (tag) {
            null -> "LogUtil"
            is String -> tag
            else -> tag.javaClass.simpleName
        }
        Log.d(tagStr, msg ?: "null")
    }
}
