package hzy.app.networklibrary.util

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * Calls periodTime() on the main thread after delay and then every period (ms) until
 * cancelTime() or the activity finishes.
 */
class TimerUtil(private val listener: TimerListener) {

    interface TimerListener {
        fun periodTime()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var task: Runnable? = null

    fun startTimer(activity: Activity?, delay: Long, period: Long) {
        cancelTime()
        val runnable = object : Runnable {
            override fun run() {
                if (activity != null && activity.isFinishing) return
                listener.periodTime()
                if (task === this) handler.postDelayed(this, period)
            }
        }
        task = runnable
        handler.postDelayed(runnable, delay)
    }

    fun cancelTime() {
        task?.let { handler.removeCallbacks(it) }
        task = null
    }
}
