package hzy.app.networklibrary.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/*
 * Times of the server in milliseconds, as the lists show them.
 */

private const val MINUTE = 60 * 1000L
private const val HOUR = 60 * MINUTE
private const val DAY = 24 * HOUR

fun getSimpleDateFormat(pattern: String = "yyyy-MM-dd"): SimpleDateFormat = SimpleDateFormat(pattern, Locale.CHINA)

fun Long.toCustomFormat(format: SimpleDateFormat): String = format.format(Date(this))

/** The calendar day, "yyyy-MM-dd": two times of the same day give the same text. */
fun Long.toBirthday(): String = toCustomFormat(getSimpleDateFormat())

private fun startOfToday(): Long {
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.timeInMillis
}

/**
 * How long ago: "刚刚" under a minute, "n分钟前", "n小时前", "昨天 HH:mm", then "MM-dd" this year and
 * "yyyy-MM-dd" before.
 */
fun toSumTime(time: Long): String {
    val now = System.currentTimeMillis()
    val diff = now - time
    val today = startOfToday()
    return when {
        diff < MINUTE -> "刚刚"
        diff < HOUR -> "${diff / MINUTE}分钟前"
        time >= today -> "${diff / HOUR}小时前"
        time >= today - DAY -> "昨天 " + time.toCustomFormat(getSimpleDateFormat("HH:mm"))
        time.toCustomFormat(getSimpleDateFormat("yyyy")) == now.toCustomFormat(getSimpleDateFormat("yyyy")) ->
            time.toCustomFormat(getSimpleDateFormat("MM-dd"))
        else -> time.toBirthday()
    }
}

/**
 * Time of a chat message: "HH:mm" today, "昨天 HH:mm", "MM-dd HH:mm" this year, else
 * "yyyy-MM-dd HH:mm".
 */
fun Long.toSumTime2(): String {
    val today = startOfToday()
    val hm = toCustomFormat(getSimpleDateFormat("HH:mm"))
    return when {
        this >= today -> hm
        this >= today - DAY -> "昨天 $hm"
        toCustomFormat(getSimpleDateFormat("yyyy")) == System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy")) ->
            toCustomFormat(getSimpleDateFormat("MM-dd HH:mm"))
        else -> toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm"))
    }
}

/**
 * Publish time of a list row: "刚刚", "n分钟前", "n小时前" within a day, else "yyyy-MM-dd".
 */
fun Long.toSumTime3(): String {
    val diff = System.currentTimeMillis() - this
    return when {
        diff < MINUTE -> "刚刚"
        diff < HOUR -> "${diff / MINUTE}分钟前"
        diff < DAY -> "${diff / HOUR}小时前"
        else -> toBirthday()
    }
}
