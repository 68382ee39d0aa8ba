/*
 * Lets a circle's owner change its logo, name and description. It loads the circle by objectId
 * into the form. On confirm, the name must not be blank, and if a new image was picked it is
 * uploaded to OSS first. The update request then sends the logo's OSS name. The logo is kept in
 * two fields: logo is the stored name that gets sent, and logoPath is a local pick still waiting
 * to upload. The picker's result comes back through onActivityResult with requestCodeLogo.
 */
package torrevel.hzy.app.main

import android.app.Activity
import android.content.Intent
import android.view.View

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import kotlinx.android.synthetic.main.main_activity_circle_set_info.*

/**
 * 圈子设置: the owner of a circle changes its logo, name and description (circle/update). The
 * circle detail opens it from its title bar with the circle's id; a picked logo goes to OSS first.
 */
class CircleSetInfoActivity : AppBaseActivity() {

    // Read from the intent in initView. It is the circle that is both loaded and updated.
    private var objectId = 0
    // The logo name sent in the update. It comes from the server and is replaced by the OSS file
    // name after an upload.
    private var logo = ""
    // Empty when no new image is waiting to upload. When it is not empty, confirm uploads the
    // image first.
    private var logoPath = ""
    // Matches the picker's result in onActivityResult to this screen's request.
    private val requestCodeLogo = 189

    companion object {
        fun newInstance(mContext: BaseActivity, objectId: Int) {
            mContext.startActivity(Intent(mContext, CircleSetInfoActivity::class.java).putExtra("objectId", objectId))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_circle_set_info
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun initView() {
        objectId = intent.getIntExtra("objectId", objectId)
        layout_header.setTitle("圈子设置")
        logo_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            initPictureSelector()
        }
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Names made only of spaces are refused. The same trimmed name is what gets sent.
            if (name_text.contentTextStr.trim().isEmpty()) {
                showToast(mContext, "请输入圈子名称")
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            uploadLogo()
        }
        // The form stays behind the loading view until the circle's data arrives. retry repeats
        // this same load.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.quanziInfo(objectId), mContext, this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@CircleSetInfoActivity, null)
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@CircleSetInfoActivity, errorInfo, null)
                }
            })
    }

    private fun initViewData(info: DataInfoBean) {
        logo = info.logo ?: ""
        // Only the first photo in the logo list is shown, with corners rounded to 6dp. An empty
        // logo leaves the image unchanged.
        val logoList = AppUtil.getPhotoRealList(logo)
        if (logoList.isNotEmpty()) {
            logo_img.setImageURLRound(logoList[0], AppUtil.dp2px(6f))
        }
        name_text.setContentStr(info.name)
        desc_edit.setText(info.description ?: "")
    }

    /** A newly picked logo is uploaded first and saved under its OSS name; else the logo stays. */
    private fun uploadLogo() {
        mContext.showDialogLoading(true)
        // With no new pick, the update is sent straight away with the current logo name.
        if (logoPath.isEmpty()) {
            requestUpdateData()
            return
        }
        OSSUploadUtil.uploadOss(mContext as Activity, logoPath, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onSuccess(fileName: String, filePath: String) {
                logo = fileName
                // Clearing the path means a later confirm does not upload the same image again.
                logoPath = ""
                requestUpdateData()
            }

            override fun onFail() {
                // Closes the loading dialog that uploadLogo opened. No update request is sent.
                mContext.showDialogLoading(false)
                showToast(mContext, "上传图片失败")
            }

            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
            }
        })
    }

    private fun requestUpdateData() {
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.quanziUpdate(objectId, logo, name_text.contentTextStr.trim(), desc_edit.text.toString().trim()),
            mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@CircleSetInfoActivity, null, 1)
                    showToast(mContext, t.msg)
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@CircleSetInfoActivity, errorInfo, null, 1)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a missing result does nothing, so any earlier pick is kept.
        if (data != null && requestCode == requestCodeLogo && resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList.isNotEmpty()) {
                // Only the first selected image is used. It is shown at once but uploads only on
                // confirm.
                logoPath = selectList[0].path
                logo_img.setImageURLRound(logoPath, AppUtil.dp2px(6f))
            }
        }
    }

    private fun initPictureSelector() {
        // The gallery opens only after the storage permissions are granted. Both kinds of refusal
        // show the same explanation dialog.
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                // Single selection with the camera option, and the result returns under
                // requestCodeLogo.
                PictureSelector.create(mContext as Activity)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)
                    .selectionMode(1)
                    .isCamera(true)
                    .forResult(requestCodeLogo)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
    }
}
