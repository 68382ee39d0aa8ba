package hzy.app.networklibrary.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import com.bumptech.glide.Glide

object ImageDownloadUtil {

    /**
     * Fetches the image (url or local path) in the background and adds it to the gallery; a toast
     * tells whether it was saved.
     */
    fun saveImageToGallery(mContext: Context, url: String?) {
        val appContext = mContext.applicationContext
        ExecutorObj.newExecutorService().execute {
            val saved = try {
                val bitmap = Glide.with(appContext).asBitmap().load(url).submit().get()
                MediaStore.Images.Media.insertImage(appContext.contentResolver, bitmap,
                    "img_" + System.currentTimeMillis(), null) != null
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(appContext, if (saved) "图片已保存到相册" else "保存失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
