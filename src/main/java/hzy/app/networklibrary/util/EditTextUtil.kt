package hzy.app.networklibrary.util

import android.content.Context
import android.text.InputFilter
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object EditTextUtil {

    /** Focuses the field, puts the cursor at the end and opens the soft keyboard. */
    fun showSoft(mContext: Context, editText: EditText?) {
        editText ?: return
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        editText.setSelection(editText.text.length)
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /** The length limit of the field's LengthFilter, -1 without one. */
    fun getMaxLength(editText: EditText): Int {
        for (filter in editText.filters) {
            if (filter is InputFilter.LengthFilter) return filter.max
        }
        return -1
    }
}
