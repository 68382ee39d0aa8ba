// Stand-in for the camera screen (a camera is a device, not rebuilt here): a plain screen whose
// buttons hand back a photo or a video file, made in the app's cache, as the real camera's result.
package torrevel.hzy.app.video

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import android.view.View

import torrevel.hzy.app.R

import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.EventBusUtil

import java.io.File
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.video_activity_vod_camera.*

class VodCameraActivity : BaseActivity() {

    private var eventType = ""
    private var recordStart = 0L

    override fun getLayoutId(): Int = R.layout.video_activity_vod_camera

    override fun initView() {
        eventType = intent.getStringExtra("eventType") ?: ""
        back_img_camera.setOnClickListener { finish() }
        paizhao_text_camera.setOnClickListener {
            EventBusUtil.post(TakePhotoEvent().apply {
                eventType = this@VodCameraActivity.eventType
                path = writeFrame("IMG").absolutePath
            })
            finish()
        }
        // First tap starts recording, the second stops it and hands back the clip and its length.
        luxiang_text_camera.setOnClickListener {
            if (recordStart == 0L) {
                recordStart = SystemClock.elapsedRealtime()
                luxiang_text_camera.text = "停止录像"
                paizhao_text_camera.visibility = View.GONE
                return@setOnClickListener
            }
            val file = newFile("VID", "mp4")
            // an empty MP4 ('ftyp' box only): no frame is encoded, nothing here decodes video
            file.writeBytes(byteArrayOf(0, 0, 0, 16) + "ftypisom".toByteArray() + byteArrayOf(0, 0, 2, 0))
            EventBusUtil.post(VideoEventBean().apply {
                eventType = this@VodCameraActivity.eventType
                path = file.absolutePath
                thumbPath = writeFrame("THUMB").absolutePath
                duration = maxOf(1000L, SystemClock.elapsedRealtime() - recordStart).toInt()
            })
            finish()
        }
    }

    private fun newFile(prefix: String, ext: String): File =
        File(File(cacheDir, "camera").apply { mkdirs() }, "${prefix}_${System.currentTimeMillis()}.$ext")

    /** A frame of one colour, as a PNG. */
    private fun writeFrame(prefix: String): File {
        val file = newFile(prefix, "png")
        val bitmap = Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.rgb(0x1E, 0x6F, 0xD9))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    companion object {
        /** eventType tags the result events, so only the caller that opened the camera takes them. */
        fun newInstance(mContext: BaseActivity, eventType: String) {
            mContext.startActivity(Intent(mContext, VodCameraActivity::class.java).putExtra("eventType", eventType))
        }
    }
}
