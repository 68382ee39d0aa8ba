package hzy.app.networklibrary.view

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * The text view every layout and adapter of the app uses.
 */
open class TextViewApp : AppCompatTextView {
    constructor(mContext: Context) : super(mContext)
    constructor(mContext: Context, attributeSet: AttributeSet?) : super(mContext, attributeSet)
    constructor(mContext: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
            super(mContext, attributeSet, defStyleAttr)
}
