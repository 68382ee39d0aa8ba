package hzy.app.networklibrary.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Background work and delayed calls on the main thread. One cached pool serves every caller;
 * destroy() drops the delayed calls that have not run yet.
 */
object ExecutorObj {

    interface DelayCallBack {
        fun callBack()
    }

    private var executorService: ExecutorService? = null

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @Synchronized
    fun newExecutorService(): ExecutorService {
        val service = executorService
        if (service != null && !service.isShutdown) return service
        return Executors.newCachedThreadPool().also { executorService = it }
    }

    /**
     * Calls back on the main thread after delayMillis, unless the activity is finishing by then.
     */
    fun delayInvoke(activity: Activity?, delayMillis: Long, callBack: DelayCallBack) {
        handler.postDelayed({
            if (activity == null || !activity.isFinishing) callBack.callBack()
        }, delayMillis)
    }

    fun destroy() {
        handler.removeCallbacksAndMessages(null)
    }
}
