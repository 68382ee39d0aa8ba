/*
 * Keeps a counter label showing an EditText's current length against a fixed limit, updated after
 * each text change.
 */
package torrevel.hzy.app.fabu

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

class TextLengthWatcher(var textNumTip: TextView, var contentEdit: EditText, var length: Int): TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // Reads contentEdit rather than s; e.g. 12 characters with length 200 gives "12/200".
        textNumTip.text = "${contentEdit.text.length}/$length"
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
