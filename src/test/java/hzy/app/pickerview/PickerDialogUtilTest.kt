/*
 * Drives the picker dialogs built by PickerDialogUtil through their NumberPicker wheels and their
 * confirm button, and checks what the select listeners receive. wheels and confirm both look up
 * the dialog shown last, so each must run after show. turn sets a wheel and then fires its change
 * listener by hand, because setting NumberPicker.value from code does not notify the listener. The
 * date picker narrows its month and day ranges only through that listener.
 */
package hzy.app.pickerview

import android.app.Activity
import android.view.ViewGroup
import android.widget.NumberPicker
import hzy.app.networklibrary.R
import hzy.app.pickerview.wheelview.OptionsPickerView
import hzy.app.pickerview.wheelview.TimePickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PickerDialogUtilTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun wheels(): List<NumberPicker> {
        val layout = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.picker_wheels)
        return (0 until layout.childCount).map { layout.getChildAt(it) as NumberPicker }
    }

    private fun turn(wheel: NumberPicker, value: Int) {
        val old = wheel.value
        wheel.value = value
        ReflectionHelpers.getField<NumberPicker.OnValueChangeListener>(wheel, "mOnValueChangeListener")
            .onValueChange(wheel, old, value)
    }

    private fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.picker_confirm).performClick()
    }

    @Test
    fun optionPickerHandsBackTheChosenIndex() {
        var chosen = -1
        PickerDialogUtil.initStringPickerView(activity, 0, listOf("男", "女"),
            OptionsPickerView.OnOptionsSelectListener { options1, _, _, _, _ -> chosen = options1 }, "选择性别").show()
        // Only the wheel's value at confirm time matters here, so a plain set without the listener
        // is enough.
        wheels()[0].value = 1
        confirm()
        assertEquals(1, chosen)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun timePickerOffersOnlyTheRangeAndHandsBackTheDate() {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        fun calendar(date: String) = Calendar.getInstance().apply { time = sdf.parse(date)!! }
        var chosen: Date? = null
        PickerDialogUtil.initTimePickView(activity, TimePickerView.OnTimeSelectListener { date, _ -> chosen = date },
            calendar("2000-06-20"), calendar("2000-01-15"), calendar("2001-03-10"), "选择日期").show()
        // Confirming without turning any wheel hands back the preset date, which lies inside the
        // range.
        confirm()
        assertEquals("2000-06-20", sdf.format(chosen!!))

        PickerDialogUtil.initTimePickView(activity, TimePickerView.OnTimeSelectListener { date, _ -> chosen = date },
            calendar("2000-06-20"), calendar("2000-01-15"), calendar("2001-03-10"), "选择日期").show()
        val (year, month, day) = wheels()
        // Wheel values are offsets from the start of the range, so index 1 on the year wheel is
        // 2000 + 1 = 2001.
        turn(year, 1)
        // 2001 offers January to March only, and March up to the 10th
        assertEquals(2, month.maxValue)
        turn(month, 2)
        // Day indexes start at 0, so a maximum of 9 means days 1 to 10; the preset day 20 is out
        // of range, and confirm gives the 10th.
        assertEquals(9, day.maxValue)
        confirm()
        assertEquals("2001-03-10", sdf.format(chosen!!))
    }
}
