/*
 * Writes a date chosen in a TimePickerView into the given TextView, formatted with the supplied
 * SimpleDateFormat.
 */
package torrevel.hzy.app.mine

import android.view.View
import android.widget.TextView

import hzy.app.pickerview.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Date

class TimePickerSelectListener(
    private val sdf: SimpleDateFormat,
    private val textView: TextView,
) : TimePickerView.OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, v: View?) {
        // Expects a non-null date, since SimpleDateFormat.format fails on null.
        textView.text = sdf.format(date)
    }

}
