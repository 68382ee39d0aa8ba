package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Context
import java.util.Stack

/**
 * The stack of open activities (BaseActivity adds and removes itself) and the one in front.
 */
object AppManager {

    private val activityStack = Stack<Activity>()

    private var resumedActivity: Activity? = null

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
        if (resumedActivity === activity) resumedActivity = null
    }

    fun setResumed(activity: Activity, isResumed: Boolean) {
        if (isResumed) resumedActivity = activity
        else if (resumedActivity === activity) resumedActivity = null
    }

    fun finishAllActivity() {
        for (activity in ArrayList(activityStack)) {
            if (!activity.isFinishing) activity.finish()
        }
        activityStack.clear()
    }

    /**
     * True when the activity of that class is the one in front of the user.
     */
    fun isForeground(context: Context?, className: String): Boolean {
        return resumedActivity?.javaClass?.name == className
    }
}
