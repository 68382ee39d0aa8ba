package hzy.app.networklibrary.util

object FormatTimeUtil {

    /** Seconds as "mm:ss": 1800 -> "30:00", 65 -> "01:05"; negative counts as 0. */
    fun formatTimeMinuteAndSecond(seconds: Int): String {
        val s = if (seconds < 0) 0 else seconds
        return String.format("%02d:%02d", s / 60, s % 60)
    }
}
