/*
 * Builds year, month and optional day, hour and minute wheels whose values are always kept inside
 * the range from start to end. Each wheel's index is relative: the year index counts from start's
 * year, and the month and day indexes count from the first month or day allowed in the selected
 * year and month. Changing the year refills the months, and changing the months refills the days;
 * each refill keeps the previous calendar month and day where the new range allows and clamps them
 * otherwise. selectedDate turns the indexes back into a Calendar and caps it at end.
 */
package hzy.app.pickerview.wheelview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date between start and end on wheels of year, month, day and, as asked, hour and
 * minute. Months and days outside the range are not offered. Confirm hands back the Date.
 */
public class TimePickerView extends BasePickerView {

    private final OnTimeSelectListener listener;
    /**
     * Lower bound: in start's year the months begin at start's month, and in start's month the
     * days begin at start's day.
     */
    private final Calendar start;
    /**
     * Upper bound for months and days, and the cap that selectedDate applies.
     */
    private final Calendar end;
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;

    /**
     * type: which of year, month, day, hour and minute have a wheel (year and month always do).
     */
    public TimePickerView(Context context, String title, int titleColorRes, boolean[] type,
                          Calendar selected, Calendar start, Calendar end, boolean isCyclic,
                          OnTimeSelectListener listener) {
        super(context, title, titleColorRes);
        this.listener = listener;
        this.start = start;
        this.end = end;
        yearWheel = addWheel();
        monthWheel = addWheel();
        // type[0] and type[1] are never read, and type[2] to type[4] decide whether a wheel
        // exists; hour and minute always cover the whole day, whatever start and end are.
        dayWheel = type[2] ? addWheel() : null;
        hourWheel = type[3] ? addWheel() : null;
        minuteWheel = type[4] ? addWheel() : null;
        // The clone leaves the caller's Calendar untouched; a selected value outside the range is
        // moved to start or end.
        Calendar shown = (Calendar) selected.clone();
        if (shown.before(start)) {
            shown = (Calendar) start.clone();
        } else if (shown.after(end)) {
            shown = (Calendar) end.clone();
        }
        int startYear = start.get(Calendar.YEAR);
        // Needs end's year no earlier than start's; e.g. 2020 to 2022 gives three entries, 2020年,
        // 2021年 and 2022年.
        String[] years = new String[end.get(Calendar.YEAR) - startYear + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (startYear + i) + "年";
        }
        // The year index is an offset from start's year, e.g. 2021 with start in 2020 gives index
        // 1.
        setValues(yearWheel, years, shown.get(Calendar.YEAR) - startYear);
        // Has to follow the year fill, because updateMonths reads the year wheel to find the
        // allowed months; it receives the absolute month and day.
        updateMonths(shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        if (hourWheel != null) {
            // The range starts at 0, so the index equals the hour itself.
            setValues(hourWheel, numbers(0, 23, "时"), shown.get(Calendar.HOUR_OF_DAY));
        }
        if (minuteWheel != null) {
            setValues(minuteWheel, numbers(0, 59, "分"), shown.get(Calendar.MINUTE));
        }
        // Runs after every fill, so isCyclic replaces the no-wrap default of addWheel on each
        // wheel that exists.
        for (NumberPicker wheel : new NumberPicker[]{yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel}) {
            if (wheel != null) {
                wheel.setWrapSelectorWheel(isCyclic);
            }
        }
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The month wheel still holds the old year's range here, so the old year's first
                // month is needed to read it back.
                boolean wasStartYear = oldVal == 0;
                // e.g. start March 2020 with old index 2 in 2020 gives month 2 + 2 = 4, May;
                // updateMonths then keeps May in the new year if it is allowed there.
                int month = (wasStartYear ? start.get(Calendar.MONTH) : 0) + monthWheel.getValue();
                // Without a day wheel the day is 1; otherwise the old day comes from the old
                // month's first allowed day plus the day index.
                int day = dayWheel == null ? 1 : (wasStartYear && month == start.get(Calendar.MONTH)
                        ? start.get(Calendar.DAY_OF_MONTH) : 1) + dayWheel.getValue();
                updateMonths(month, day);
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The year has not changed, so firstMonth() also applies to the old index.
                int oldMonth = firstMonth() + oldVal;
                // Recovers the calendar day shown before the change, so that updateDays can keep
                // it, e.g. 31 clamped to 28 or 29 in February.
                int day = dayWheel == null ? 1 : (selectedYear() == start.get(Calendar.YEAR)
                        && oldMonth == start.get(Calendar.MONTH)
                        ? start.get(Calendar.DAY_OF_MONTH) : 1) + dayWheel.getValue();
                updateDays(day);
            }
        });
    }

    /**
     * numbers(1, 12, "月") gives "1月" to "12月", one label per value from from to to.
     */
    private static String[] numbers(int from, int to, String unit) {
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = (from + i) + unit;
        }
        return values;
    }

    private int selectedYear() {
        // Absolute year, from start's year plus the year index.
        return start.get(Calendar.YEAR) + yearWheel.getValue();
    }

    /** First month the wheel offers in the selected year (0 is January). */
    private int firstMonth() {
        // Calendar.MONTH is 0-based, so start in March gives 2.
        return selectedYear() == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) : 0;
    }

    private int selectedMonth() {
        // Absolute 0-based month behind the month index.
        return firstMonth() + monthWheel.getValue();
    }

    private int firstDay() {
        // Days begin at start's day only in start's own year and month; otherwise they begin at 1.
        return selectedYear() == start.get(Calendar.YEAR) && selectedMonth() == start.get(Calendar.MONTH)
                ? start.get(Calendar.DAY_OF_MONTH) : 1;
    }

    private int selectedDay() {
        // Without a day wheel the date falls on the 1st.
        return dayWheel != null ? firstDay() + dayWheel.getValue() : 1;
    }

    private void updateMonths(int month, int day) {
        // December (11) unless the selected year is end's year.
        int last = selectedYear() == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) : 11;
        int first = firstMonth();
        // Labels are 1-based: with start in March, first is 2, index 0 reads 3月, and month 4 (May)
        // gets index 2.
        setValues(monthWheel, numbers(first + 1, last + 1, "月"), month - first);
        // The day range depends on the new month, so the days are refilled afterwards.
        updateDays(day);
    }

    private void updateDays(int day) {
        if (dayWheel == null) {
            return;
        }
        Calendar month = Calendar.getInstance();
        // Clearing avoids leftover time fields and a day-of-month that could roll the month over,
        // e.g. the 31st set into February.
        month.clear();
        month.set(selectedYear(), selectedMonth(), 1);
        // Real length of the month, e.g. 29 for February 2024 and 28 for February 2023.
        int last = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (selectedYear() == end.get(Calendar.YEAR) && selectedMonth() == end.get(Calendar.MONTH)) {
            // In end's own month the days stop at end's day.
            last = end.get(Calendar.DAY_OF_MONTH);
        }
        int first = firstDay();
        // e.g. start day 15 in start's month with day 20 gives index 5, 20日; setValues clamps a
        // day past the last one.
        setValues(dayWheel, numbers(first, last, "日"), day - first);
    }

    /**
     * The chosen moment (midnight of the chosen day without hour wheels), no later than end.
     */
    private Date selectedDate() {
        Calendar calendar = Calendar.getInstance();
        // Seconds and milliseconds are 0, so the comparison with end goes to the minute.
        calendar.clear();
        calendar.set(selectedYear(), selectedMonth(), selectedDay(),
                hourWheel != null ? hourWheel.getValue() : 0, minuteWheel != null ? minuteWheel.getValue() : 0);
        // e.g. end at 10:30 on the last allowed day with 23:00 on the wheels returns end itself,
        // including end's seconds.
        if (calendar.after(end)) {
            return end.getTime();
        }
        return calendar.getTime();
    }

    @Override
    void returnData(View v) {
        if (listener != null) {
            listener.onTimeSelect(selectedDate(), v);
        }
    }

    /**
     * Receives the chosen Date and the confirm button's view.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }
}
