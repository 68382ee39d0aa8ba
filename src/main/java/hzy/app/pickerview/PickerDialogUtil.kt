package hzy.app.pickerview

import android.content.Context
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.basbean.KindInfoBean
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
     * One wheel of the names of the kinds of list, starting on option.
     */
    fun initKindInfoPickerView(mContext: Context, option: Int, list: List<KindInfoBean>,
                               listener: OptionsPickerView.OnOptionsSelectListener,
                               title: String, color: Int = R.color.black): OptionsPickerView {
        return OptionsPickerView(mContext, title, color, list.map { it.name ?: "" }, null, null, option, 0, 0, listener)
    }

    /**
     * Province, city and district wheels: list2[i] holds the cities of province i and list3[i][j]
     * the districts of its city j; without list3 only province and city are picked.
     */
    fun initCityPickView(mContext: Context, option1: Int, option2: Int, option3: Int,
                         list1: List<Area>, list2: List<List<Area>>, list3: List<List<List<Area>>>?,
                         listener: OptionsPickerView.OnOptionsSelectListener,
                         title: String = "选择所在地", color: Int = R.color.black): OptionsPickerView {
        return OptionsPickerView(mContext, title, color, list1.map { it.name ?: "" },
            list2.map { cities -> cities.map { it.name ?: "" } },
            list3?.map { cities -> cities.map { districts -> districts.map { it.name ?: "" } } },
            option1, option2, option3, listener)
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
