package hzy.app.networklibrary.util

import android.content.Context
import hzy.app.networklibrary.R

object MinganciUtil {

    /**
     * True when the text contains one of the prohibited words (string-array minganci_list).
     */
    fun isContainMinganci(mContext: Context, str: String?): Boolean {
        if (str.isNullOrEmpty()) return false
        return mContext.resources.getStringArray(R.array.minganci_list).any { it.isNotEmpty() && str.contains(it) }
    }
}
