/*
 * A LinearLayout that inflates main_item_auto_tip_text into itself when it is constructed. It
 * exposes the inflated text view and content layout, each looked up by id on every access.
 */
package torrevel.hzy.app.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import torrevel.hzy.app.R

import hzy.app.networklibrary.view.TextViewApp

/**
 * Tip item that inflates its text layout into itself.
 */
class KindAutoLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * inflate with a non-null root attaches the layout and returns that root, so this holds this
     * layout itself, and its params become wrap_content in both directions.
     */
    private lateinit var view: View

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        view = LayoutInflater.from(mContext).inflate(R.layout.main_item_auto_tip_text, this)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    // the callers read these both as properties and through the get functions
    val textItem: TextView
        /**
         * The JvmName renames keep these getters from clashing with the explicit getTextItem and
         * getTextLayout functions on the JVM.
         */
        @JvmName("textItemView") get() = getTextItem()
    val textLayout: LinearLayout
        @JvmName("textLayoutView") get() = getTextLayout()

    fun getTextItem(): TextView {
        // The lookup is typed as TextViewApp but returned as a plain TextView.
        return view.findViewById<TextViewApp>(R.id.text_item_auto_tip)
    }

    fun getTextLayout(): LinearLayout {
        return view.findViewById<LinearLayout>(R.id.content_layout_auto_tip)
    }
}
