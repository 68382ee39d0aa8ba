package hzy.app.networklibrary.view

import android.content.Context
import android.support.v4.app.Fragment
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToast
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

/**
 * Two picture slots side by side, as for the two sides of an ID card: each shows its default
 * picture until a photo is set, and a tap on it opens the picker for one image under its request
 * code (requestCodeJust, requestCodeBack), the result going to the fragment. requestUploadPhoto
 * uploads the local ones and posts a PhotoSelectEvent with requestCodeJust and the fragment's hash
 * code; getHeadIconJust and getHeadIconBack then give the urls.
 */
class LayoutPhotoUpload(mContext: Context, attributeSet: AttributeSet? = null) : LinearLayout(mContext, attributeSet) {

    private var headIconJust = ""
    private var headIconBack = ""
    private var defaultJustRes = 0
    private var defaultBackRes = 0
    private var requestCodeJust = 1
    private var requestCodeBack = 2

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(mContext).inflate(R.layout.view_layout_photo_upload, this)
    }

    fun initData(mContext: BaseActivity, defaultJustRes: Int, defaultBackRes: Int, fragment: Fragment?,
                 requestCodeJust: Int = 1, requestCodeBack: Int = 2) {
        this.defaultJustRes = defaultJustRes
        this.defaultBackRes = defaultBackRes
        this.requestCodeJust = requestCodeJust
        this.requestCodeBack = requestCodeBack
        findViewById<ImageView>(R.id.just_img_upload).setOnClickListener { openPicker(mContext, fragment, requestCodeJust) }
        findViewById<ImageView>(R.id.back_img_upload).setOnClickListener { openPicker(mContext, fragment, requestCodeBack) }
        setData(headIconJust, headIconBack)
    }

    private fun openPicker(mContext: BaseActivity, fragment: Fragment?, requestCode: Int) {
        (if (fragment != null) PictureSelector.create(fragment) else PictureSelector.create(mContext))
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_QQ_style)
            .selectionMode(1)
            .maxSelectNum(1)
            .forResult(requestCode)
    }

    fun getRenxiangmianTipText(): TextView = findViewById(R.id.renxiangmian_tip_text)

    fun getGuohuimianTipText(): TextView = findViewById(R.id.guohuimian_tip_text)

    fun getHeadIconJust(): String = headIconJust

    fun getHeadIconBack(): String = headIconBack

    /**
     * Shows the two photos (local paths or urls); an empty one shows its default picture.
     */
    fun setData(headIconJust: String?, headIconBack: String?) {
        this.headIconJust = headIconJust ?: ""
        this.headIconBack = headIconBack ?: ""
        show(findViewById(R.id.just_img_upload), this.headIconJust, defaultJustRes)
        show(findViewById(R.id.back_img_upload), this.headIconBack, defaultBackRes)
    }

    private fun show(imageView: ImageView, path: String, defaultRes: Int) {
        if (path.isEmpty()) {
            imageView.setImageResource(defaultRes)
        } else {
            imageView.setImageURL(path, defaultRes)
        }
    }

    fun requestUploadPhoto(mContext: BaseActivity, fragment: Fragment?) {
        val eventType = (fragment ?: mContext).hashCode().toString()
        mContext.showDialogLoading(true)
        upload(mContext, headIconJust) { just ->
            headIconJust = just
            upload(mContext, headIconBack) { back ->
                headIconBack = back
                mContext.showDialogLoading(false)
                val event = PhotoSelectEvent()
                event.eventType = eventType
                event.requestCode = requestCodeJust
                event.photo = "$headIconJust,$headIconBack"
                EventBusUtil.post(event)
            }
        }
    }

    /**
     * Hands the url of path to next: at once when it is empty or already uploaded.
     */
    private fun upload(mContext: BaseActivity, path: String, next: (String) -> Unit) {
        if (path.isEmpty() || path.startsWith("http")) {
            next(path)
            return
        }
        OSSUploadUtil.uploadOss(mContext, path, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {}

            override fun onSuccess(fileName: String, filePath: String) {
                next(fileName)
            }

            override fun onFail() {
                mContext.showDialogLoading(false)
                showToast(mContext, mContext.getString(R.string.views_upload_fail))
            }
        })
    }
}
