package hzy.app.pickerview

import android.content.Context
import hzy.app.networklibrary.R
import hzy.app.pickerview.wheelview.OptionsPickerView
import hzy.app.pickerview.wheelview.TimePickerView
import java.util.Calendar

/**
 * Builds the option and date pickers of the app; the caller shows them.
 */
object PickerDialogUtil {

    /**
     * One wheel of the strings of list, starting on option.
     */
    fun initStringPickerView(mContext: Context, option: Int, list: List<String>,
                             listener: OptionsPickerView.OnOptionsSelectListener,
                             title: String, color: Int = R.color.black): OptionsPickerView {
        return OptionsPickerView(mContext, title, color, list, null, null, option, 0, 0, listener)
    }

    /**
     * Year, month and day from startCalendar to endCalendar, starting on selectedCalendar.
     * isCyclic: the wheels run round.
     */
    fun initTimePickView(mContext: Context, listener: TimePickerView.OnTimeSelectListener,
                         selectedCalendar: Calendar, startCalendar: Calendar, endCalendar: Calendar,
                         title: String, isCyclic: Boolean = false): TimePickerView {
        return TimePickerView(mContext, title, R.color.black, booleanArrayOf(true, true, true, false, false),
            selectedCalendar, startCalendar, endCalendar, isCyclic, listener)
    }

    /**
     * Year, month, day, hour and minute.
     */
    fun initTimePickViewWithHourMinute(mContext: Context, listener: TimePickerView.OnTimeSelectListener,
                                       selectedCalendar: Calendar, startCalendar: Calendar,
                                       endCalendar: Calendar, title: String): TimePickerView {
        return TimePickerView(mContext, title, R.color.black, booleanArrayOf(true, true, true, true, true),
            selectedCalendar, startCalendar, endCalendar, false, listener)
    }

    /**
     * Year and month only; the date handed back is the first of the month.
     */
    fun initTimePickViewOnlyYearMonth(mContext: Context, listener: TimePickerView.OnTimeSelectListener,
                                      selectedCalendar: Calendar, startCalendar: Calendar,
                                      endCalendar: Calendar, title: String): TimePickerView {
        return TimePickerView(mContext, title, R.color.black, booleanArrayOf(true, true, false, false, false),
            selectedCalendar, startCalendar, endCalendar, false, listener)
    }
}
