/*
 * Copies a video from an http(s) URL or a local path into the app's Movies folder inside a task
 * given to ExecutorObj's executor. A saved file is handed to the media scanner. The outcome is
 * shown in a toast posted to the main thread.
 */
package hzy.app.chatlibrary.util

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import java.io.File
import java.net.URL
import java.util.Locale

object DownloadUtil {

    /**
     * Saves the video at url (http(s) or a local path) into the Movies folder of the app, adds
     * it to the gallery and says so in a toast; isShowStart also tells when the download begins.
     */
    fun downloadVod(mContext: Context, url: String?, isShowStart: Boolean = false) {
        if (url.isNullOrEmpty()) {
            return
        }
        // The application context is used so that the task holds no Activity while it runs.
        val context = mContext.applicationContext
        // Toasts need a Looper thread, so the result is posted back through this main-thread
        // handler.
        val handler = Handler(Looper.getMainLooper())
        if (isShowStart) {
            // This toast runs on the calling thread, so callers must be on a Looper thread such as
            // the main one.
            Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show()
        }
        ExecutorObj.newExecutorService().execute {
            // getExternalFilesDir returns null when external storage is unavailable; files then go
            // to an internal Movies folder.
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: File(context.filesDir, "Movies")
            dir.mkdirs()
            val name = url.substringAfterLast('/').substringBefore('?')
            // For a url ending in clip.MOV?sig=1 the name is clip.MOV and the extension is mov; a
            // name with no dot gets mp4.
            val extension = name.substringAfterLast('.', "mp4").lowercase(Locale.US)
            val file = File(dir, "vod_" + System.currentTimeMillis() + "." + extension)
            val isSaved = try {
                // The prefix check ignores case and covers https; any other value is opened as a
                // local file path.
                val input = if (url.startsWith("http", true)) URL(url).openStream() else File(url).inputStream()
                input.use { source -> file.outputStream().use { source.copyTo(it) } }
                true
            } catch (e: Exception) {
                LogUtil.show("====视频下载失败====$url===$e", "download")
                // A partial file is deleted, so a failed copy leaves nothing in the folder.
                file.delete()
                false
            }
            if (isSaved) {
                MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
            }
            handler.post {
                Toast.makeText(context, if (isSaved) "视频已保存到相册" else "视频下载失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
