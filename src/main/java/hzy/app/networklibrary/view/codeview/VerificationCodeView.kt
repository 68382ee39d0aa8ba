/*
 * Shows a verification code as CODE_LENGTH separate boxes, while the typing itself goes into an
 * edit text laid invisibly over them. Every text change copies the characters into the boxes one
 * by one. It then tells the single listener whether the change shortened the text or filled it to
 * full length. inputContent reads the edit text directly, so it matches what the boxes show.
 */
package hzy.app.networklibrary.view.codeview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of boxes for a verification code of CODE_LENGTH digits, each box showing one digit. The
 * digits go into an invisible edit text over the boxes; the listener hears when the last box is
 * filled and whenever a digit is deleted.
 */
class VerificationCodeView(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {

    /**
     * One text view per digit, in order; box i shows character i of the edit text.
     */
    private val boxes = ArrayList<TextView>()
    private val editText = EditText(mContext)
    private var inputCompleteListener: InputCompleteListener? = null

    /** The digits typed so far. */
    val inputContent: String
        get() = editText.text.toString()

    init {
        val density = resources.displayMetrics.density
        val boxLayout = LinearLayout(mContext)
        boxLayout.orientation = LinearLayout.HORIZONTAL
        // Each box gets zero width and weight 1, so the CODE_LENGTH boxes share the row equally.
        // Sizes are dp values scaled by density, e.g. 48 dp is 96 px at density 2.
        for (i in 0 until CODE_LENGTH) {
            val box = TextView(mContext)
            box.gravity = Gravity.CENTER
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            box.setTextColor(Color.BLACK)
            box.background = GradientDrawable().apply {
                setStroke((1 * density).toInt(), Color.GRAY)
                cornerRadius = 4 * density
            }
            val params = LinearLayout.LayoutParams(0, (48 * density).toInt(), 1f)
            params.leftMargin = (6 * density).toInt()
            params.rightMargin = (6 * density).toInt()
            boxLayout.addView(box, params)
            boxes.add(box)
        }
        addView(boxLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        // The edit text lies over the boxes at the same 48 dp height and takes the taps and keys.
        // Its transparent text and background and its hidden cursor leave only the boxes visible.
        // The length filter stops input at CODE_LENGTH characters.
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        editText.setTextColor(Color.TRANSPARENT)
        editText.setBackgroundColor(Color.TRANSPARENT)
        editText.isCursorVisible = false
        editText.isLongClickable = false
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, (48 * density).toInt()))
        editText.addTextChangedListener(object : TextWatcher {
            // Length before each change, so afterTextChanged can tell a deletion from an
            // insertion.
            private var lengthBefore = 0
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                lengthBefore = s.length
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Boxes past the text length are cleared, e.g. text "12" shows 1 and 2 in the
                // first two boxes and empties the other two.
                for (i in boxes.indices) {
                    boxes[i].text = if (i < s.length) s[i].toString() else ""
                }
                // A shorter text counts as a deletion and is checked first, so removing a digit
                // never reports completion. Typing the fourth digit reaches CODE_LENGTH and
                // reports inputComplete.
                if (s.length < lengthBefore) {
                    inputCompleteListener?.deleteContent()
                } else if (s.length == CODE_LENGTH) {
                    inputCompleteListener?.inputComplete()
                }
            }
        })
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    fun setInputCompleteListener(listener: InputCompleteListener) {
        inputCompleteListener = listener
    }

    interface InputCompleteListener {
        fun inputComplete()
        fun deleteContent()
    }

    companion object {
        const val CODE_LENGTH = 4
    }
}
