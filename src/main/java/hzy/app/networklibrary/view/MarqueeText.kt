package hzy.app.networklibrary.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

/**
 * A one-line text that scrolls by itself: it reports focus so the marquee always runs.
 */
class MarqueeText(mContext: Context, attributeSet: AttributeSet? = null) : TextViewApp(mContext, attributeSet) {

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
        isFocusable = true
        isFocusableInTouchMode = true
    }

    override fun isFocused(): Boolean {
        return true
    }
}
