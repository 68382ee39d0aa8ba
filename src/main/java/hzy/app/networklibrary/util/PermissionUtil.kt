package hzy.app.networklibrary.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PermissionUtil {

    /**
     * A permission was refused for good: explains why it is needed and offers the app's settings
     * page, where it can be granted.
     */
    fun showPermissionDialog(activity: Activity, message: String) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setNegativeButton("取消", null)
            .setPositiveButton("去设置") { _, _ ->
                activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:" + activity.packageName)))
            }
            .show()
    }
}
