/*
 * Inflates a fixed tip layout into this horizontal-capable LinearLayout and exposes two of its
 * child views, the tip text and its content container. Both accessors look the views up again on
 * each call, and the properties simply delegate to the get functions.
 */
package hzy.app.chatlibrary.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.chatlibrary.R
import hzy.app.networklibrary.view.TextViewApp

class KindAutoLayout : LinearLayout {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context)
    }

    private lateinit var view: View

    private fun init(mContext: Context) {
        // With a non-null root, inflate attaches the inflated views to this layout and returns
        // this layout, so view is this KindAutoLayout itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.chat_item_auto_tip_text, this)
        view.run {
            // Because view is this layout, this gives the layout itself wrap-content size on both
            // axes.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * The id is looked up as TextViewApp but returned as a plain TextView.
     */
    // the callers read these both as properties and through the get functions
    val textItem: TextView
        /**
         * The JvmName is required because the default getter name getTextItem would clash on the
         * JVM with the explicit getTextItem function below.
         */
        @JvmName("textItemView") get() = getTextItem()
    val textLayout: LinearLayout
        @JvmName("textLayoutView") get() = getTextLayout()

    /**
     * No caching: findViewById walks the hierarchy on every access.
     */
    fun getTextItem(): TextView {
        return view.findViewById<TextViewApp>(R.id.text_item_auto_tip)
    }

    fun getTextLayout(): LinearLayout {
        return view.findViewById<LinearLayout>(R.id.content_layout_auto_tip)
    }


}
