/*
 * Lets the signed-in user edit their profile and saves every field in one request. initView wires
 * the avatar, sex, birthday and save controls, then loads the current profile with userInfo, and
 * initViewData fills the fields from it. headIcon and optionSex hold what the gallery and the sex
 * picker change; the text fields hold everything else. On save, uploadPhoto decides whether the
 * avatar must be uploaded before requestUpdateData sends all the values together.
 */
package torrevel.hzy.app.mine

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView
import hzy.app.pickerview.wheelview.TimePickerView

import kotlinx.android.synthetic.main.mine_activity_update_user_info.*

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 编辑资料: avatar, nickname, sex, birthday, WeChat id, place and signature of the signed-in
 * user (user/update_info). A picked avatar goes to OSS first; a saved profile is announced with
 * an UpdateUserInfoEvent of this class's name, which the Me tab reloads on.
 */
class UpdateUserInfoActivity : AppBaseActivity() {

    /**
     * Current avatar value. It is empty, a server URL after loading, a local file path after a
     * gallery pick, or the uploaded file name once the upload succeeds.
     */
    private var headIcon = ""
    /**
     * Index into mListSex and the sex value sent on save: 0 for 男, 1 for 女.
     */
    private var optionSex = 0
    private val mListSex = arrayListOf("男", "女")
    /**
     * The one date pattern used to show, send, and parse back the birthday text.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * Matched in onActivityResult to recognise the gallery's result.
     */
    private val requestCodeHeadIcon = 188

    companion object {
        fun newInstance(mContext: BaseActivity) {
            // The screen opens only when isNoLoginToLogin returns true; otherwise nothing is
            // started.
            if (!mContext.isNoLoginToLogin()) return
            mContext.startActivity(Intent(mContext, UpdateUserInfoActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_update_user_info
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun initView() {
        layout_header.setTitle("编辑资料")
        header_icon_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            initPictureSelector()
        }
        sex_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            changeSex(sex_text.contentText)
        }
        birthday.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            changeDate(birthday.contentText)
        }
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Only the nickname is required, and a nickname of only spaces counts as empty. Every
            // other field may be left blank.
            if (nicheng.contentTextStr.trim().isEmpty()) {
                showToast(mContext, "请输入昵称")
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            uploadPhoto()
        }
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.userInfo(getUserId(mContext)), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // Null is passed as the refresh view because this screen has no
                    // pull-to-refresh.
                    BaseRequestUtil.nextInfoCommon(mContext, this@UpdateUserInfoActivity, null)
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@UpdateUserInfoActivity, errorInfo, null)
                }
            })
    }

    private fun initViewData(info: PersonInfoBean) {
        headIcon = info.headIcon ?: ""
        header_icon.setCircleImageUrl(headIcon)
        nicheng.setContentStr(info.nickname)
        // Any sex value other than 1 is shown, and later sent, as 男 (index 0).
        optionSex = if (info.sex == 1) 1 else 0
        sex_text.setContentStr(mListSex[optionSex])
        // A birthday is kept as yyyy-MM-dd; one in milliseconds is shown in that form too.
        val day = info.birthday ?: ""
        // For example, "123456789000" has nine or more digits and nothing else, so it is read as
        // epoch milliseconds and formatted with dateFormat. "1990-01-01" does not match and is
        // shown unchanged, and an empty value stays empty.
        birthday.setContentStr(if (day.matches(Regex("\\d{9,}"))) dateFormat.format(Date(day.toLong())) else day)
        weixinhao_text.setContentStr(info.wxNo)
        address_text.setContentStr(info.address)
        sign_text.setContentStr(info.sign)
    }

    /** A local avatar is uploaded first and saved under its OSS name; a remote one as it is. */
    private fun uploadPhoto() {
        mContext.showDialogLoading(true)
        // startsWith ignores case here. An empty avatar, or one beginning with "http" or "HTTP",
        // skips the upload; a local gallery path goes to OSS first.
        if (headIcon.isEmpty() || headIcon.startsWith("http", true)) {
            requestUpdateData()
            return
        }
        OSSUploadUtil.uploadOss(mContext as Activity, headIcon, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onSuccess(fileName: String, filePath: String) {
                // From here on the server receives the file name returned by the upload, not the
                // local path.
                headIcon = fileName
                requestUpdateData()
            }

            override fun onFail() {
                // When the upload fails, no update request is sent and headIcon keeps the local
                // path, so pressing save again retries the upload.
                mContext.showDialogLoading(false)
                showToast(mContext, "上传图片失败")
            }

            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
            }
        })
    }

    private fun requestUpdateData() {
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.updateUserInfo(
                getUserId(mContext), headIcon, nicheng.contentTextStr.trim(), optionSex,
                birthday.contentTextStr, weixinhao_text.contentTextStr, address_text.contentTextStr,
                sign_text.contentTextStr
            ), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    // Both save handlers pass an extra argument of 1, matching the loading dialog
                    // opened in uploadPhoto. The initial load in requestData opens no dialog and
                    // passes none.
                    BaseRequestUtil.nextInfoCommon(mContext, this@UpdateUserInfoActivity, null, 1)
                    showToast(mContext, t.msg)
                    val event = UpdateUserInfoEvent()
                    // Listeners tell this save apart from other UpdateUserInfoEvent posts by this
                    // class name.
                    event.eventType = UpdateUserInfoActivity::class.java.name
                    EventBusUtil.post(event)
                    // The screen closes only after a successful save. On an error it stays open
                    // with the entered values.
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@UpdateUserInfoActivity, errorInfo, null, 1)
                }
            })
    }

    private fun changeSex(tv: TextView) {
        AppUtil.hideInput(mContext)
        // optionSex preselects the current choice in the picker.
        PickerDialogUtil.initStringPickerView(mContext, optionSex, mListSex,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, options4: Int, v: View?) {
                    tv.text = mListSex[options1]
                    // options1 is the picked index into mListSex, so it is 0 or 1 and can go
                    // straight into optionSex.
                    optionSex = options1
                }
            }, "选择性别", R.color.black).show()
    }

    private fun changeDate(tv: TextView) {
        AppUtil.hideInput(mContext)
        val selected = Calendar.getInstance()
        // The picker opens at today minus 16 years when the field is empty or its text cannot be
        // parsed.
        selected.add(Calendar.YEAR, -16)
        // For example, the text "1995-06-20" opens the picker on that day, while unparsable text
        // leaves the 16-years-ago default.
        if (!TextUtils.isEmpty(tv.text)) try { selected.time = dateFormat.parse(tv.text.toString()) } catch (e: ParseException) {}
        val start = Calendar.getInstance()
        // The selectable range runs from 1 January 1900 (Calendar months count from 0) up to the
        // present moment.
        start.set(1900, 0, 1)
        PickerDialogUtil.initTimePickView(mContext, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                tv.text = dateFormat.format(date)
            }
        }, selected, start, Calendar.getInstance(), "选择出生日期").show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results for other request codes are ignored, and only the first
        // picked item is used.
        if (data != null && requestCode == requestCodeHeadIcon && resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList.isNotEmpty()) {
                // Here the picked avatar is only previewed; it is uploaded when the user presses
                // save.
                headIcon = selectList[0].path
                header_icon.setCircleImageUrl(headIcon)
            }
        }
    }

    private fun initPictureSelector() {
        // The gallery opens only after both storage permissions are granted. Either kind of denial
        // shows the same explanation dialog.
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext as Activity)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)
                    .selectionMode(1)
                    .isCamera(true)
                    .forResult(requestCodeHeadIcon)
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
