package hzy.app.networklibrary.view

import android.content.Context
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText

/**
 * The message input. Besides the text it holds the people mentioned with "@": each mention is
 * inserted at the cursor as one span that remembers the person's id and name, and the ids and
 * names of the mentions still in the text are read back comma separated, in text order. A
 * mention whose text is edited stops being one.
 */
class MsgEditText(mContext: Context, attributeSet: AttributeSet? = null) : EditText(mContext, attributeSet) {

    private class AtSpan(val userId: String, val userName: String, val length: Int)

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                for (span in s.getSpans(0, s.length, AtSpan::class.java)) {
                    if (s.getSpanEnd(span) - s.getSpanStart(span) != span.length) {
                        s.removeSpan(span)
                    }
                }
            }
        })
    }

    /**
     * Inserts ate (the "@" typed before, or "@" when none was typed) followed by the name and a
     * space at the cursor, and marks it as a mention of userId.
     */
    fun addAtSpan(ate: String, userName: String, userId: String) {
        val editable = text ?: return
        val start = Math.max(selectionStart, 0)
        val inserted = "$ate$userName "
        editable.insert(start, inserted)
        // the "@" typed by the user, just before the cursor, belongs to the mention too
        val spanStart = if (ate.isEmpty() && start > 0 && editable[start - 1] == '@') start - 1 else start
        val end = start + inserted.length
        editable.setSpan(AtSpan(userId, userName, end - spanStart), spanStart, end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSelection(end)
    }

    private fun atSpans(): List<AtSpan> {
        val editable = text ?: return emptyList()
        return editable.getSpans(0, editable.length, AtSpan::class.java)
            .sortedBy { editable.getSpanStart(it) }
    }

    fun getUserIdString(): String {
        return atSpans().joinToString(",") { it.userId }
    }

    fun getUserNameString(): String {
        return atSpans().joinToString(",") { it.userName }
    }
}
