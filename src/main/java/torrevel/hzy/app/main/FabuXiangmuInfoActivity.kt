/*
 * Creates a new project entry or edits an existing one: a nonzero objectId means edit mode, and
 * qiyeId is sent with every save. In edit mode the screen first loads the record and fills the
 * form. The confirm button checks the fields and then starts the photo upload. When the upload
 * finishes, a PhotoSelectEvent arrives through EventBus and triggers the save request. A
 * successful save broadcasts FabuInfoSuccessEvent and closes the screen. kindData holds the
 * selected project type, which is shared by the type picker, the loaded record and the save
 * request.
 */
package torrevel.hzy.app.main

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.fabu.FabuLaowuXuqiuActivity
import torrevel.hzy.app.fabu.KindData
import torrevel.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText

import kotlinx.android.synthetic.main.main_activity_fabu_xm_info.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FabuXiangmuInfoActivity : AppBaseActivity() {

    private var objectId: Int = 0 // 修改时传此参数
    private var qiyeId: Int = 0 // 企业

    override fun onCreate(savedInstanceState: Bundle?) {
        // These are read before super.onCreate. If an extra is missing, the field stays 0, which
        // selects create mode.
        objectId = intent.getIntExtra("objectId", objectId)
        qiyeId = intent.getIntExtra("qiyeId", qiyeId)
        super.onCreate(savedInstanceState)
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_fabu_xm_info
    }

    companion object {
        fun newInstance(mContext: BaseActivity, objectId: Int, qiyeId: Int) {
            // The activity is started only when isNoLoginToLogin returns true.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, FabuXiangmuInfoActivity::class.java)
                        .putExtra("objectId", objectId)
                        .putExtra("qiyeId", qiyeId)
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()

    }


    override fun initView() {
        // kindData is lateinit and is first assigned here, so the type picker, initViewData and
        // requestUpdateData all depend on initView having run first.
        kindData = KindData()
        kindData.initXiangmulxData()
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext!!, layout_header, true, true)
        layout_header.setTitle(if (objectId != 0) "编辑项目" else "新增项目")

        quanzi_logo_tip_text.text = "*项目图片"
        // The label text is rebuilt so that its "*" is styled with R.color.red_f0 through
        // putStrSearch.
        quanzi_logo_tip_text.text = AppUtil.putStrSearch(mContext!!, "*", quanzi_logo_tip_text.text.toString(), R.color.red_f0)
        // The picker is tied to requestCodeLogo. Its results return through onActivityResult, and
        // upload events carry the same code back to eventInfo.
        layout_photo_select_logo.initData(mContext, 9, requestCodeLogo, null, AppUtil.getDisplayW(), 5)

        xm_leix_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            kindData.changeKindData(mContext, xm_leix_text.contentText, kindData.mListXiangmulx, kindData.optionXiangmulx, "选择项目类型")
        }
        AppUtil.setFloatPriceEdit(mContext, xm_jzmianji_text.contentEdit, -1.0, -1.0, 3)

        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Checks run in order: the first visible field that is empty shows its toast and stops
            // the submit. Hidden fields are skipped. If every check passes, only the upload
            // starts; the actual save waits for eventInfo.
            if (xm_name_text.visibility == View.VISIBLE && xm_name_text.contentTextStr.isEmpty()) {
                mContext!!.showToast("请输入项目名称")
            } else if (xm_didian_text.visibility == View.VISIBLE && xm_didian_text.contentTextStr.isEmpty()) {
                mContext!!.showToast("请输入项目地点")
            } else if (xm_leix_text.visibility == View.VISIBLE && xm_leix_text.contentTextStr.isEmpty()) {
                mContext!!.showToast("请选择项目类型")
            } else if (xm_jzmianji_text.visibility == View.VISIBLE && xm_jzmianji_text.contentTextStr.isEmpty()) {
                mContext!!.showToast("请输入建筑面积")
            } else if (xm_miaoshu_text.visibility == View.VISIBLE && xm_miaoshu_text.contentTextStr.isEmpty()) {
                mContext!!.showToast("请输入项目描述")
            } else if (layout_photo_select_logo.visibility == View.VISIBLE && layout_photo_select_logo.currentRealImgListSize <= 0) {
                mContext!!.showToast("请上传项目图片")
            } else {
                layout_photo_select_logo.requestUploadPhoto(mContext)
            }

        }

        initData()
    }

    /**
     * 设置输入字数限制
     */
    private fun setLengthFilter(contentEditLayout: View, length: Int, contentEdit: EditText, textNumTip: TextView) {
        // Tapping the container clears the current focus and opens the keyboard on contentEdit.
        contentEditLayout.setOnClickListener {
            mContext?.window?.decorView?.clearFocus()
            EditTextUtil.showSoft(mContext, contentEdit)
        }
        AppUtil.setLengthInputFilter(contentEdit, length)
        textNumTip.text = "0/$length"
        textNumTip.visibility = View.VISIBLE
        contentEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The counter shows the current length against the limit. For example, 12
                // characters with length 200 gives "12/200". The input filter set above keeps the
                // text at or below the limit.
                textNumTip.text = "${contentEdit.text.length}/$length"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }


    /**
     * This code matches both the picker results in onActivityResult and the PhotoSelectEvent
     * coming from this screen's photo layout.
     */
    private val requestCodeLogo: Int = 90


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == requestCodeLogo) {
                // The path of each selected media item becomes a PhotoListBean, and the whole list
                // is passed to the layout through setData.
                val selectList = PictureSelector.obtainMultipleResult(data)
                val photoList = ArrayList<PhotoListBean>()
                for (media in selectList) {
                    val photoListBean = PhotoListBean()
                    photoListBean.photoPath = media.path
                    photoList.add(photoListBean)
                }
                layout_photo_select_logo.setData(mContext, photoList, null)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Only events whose eventType equals this context's hashCode string and whose request code
        // matches are handled, so upload events from other screens or pickers do not start a save.
        if (mContext.hashCode().toString() == event.eventType && event.requestCode == requestCodeLogo) {
            requestUpdateData()
        }
    }

    private fun requestUpdateData() {
        mContext!!.showDialogLoading(true)
        // A nonzero objectId calls updateXiangmu with that id; otherwise fabuXiangmu creates a new
        // record. Both calls receive the same field values in the same positions. The type id is
        // null if no type option is set, and photo is read from the layout after the upload.
        val baseModel = if (objectId != 0) BaseRequestUtil.getHttpApi().updateXiangmu(objectId, getUserId(mContext!!), qiyeId,
        xm_name_text.contentTextStr, null, null, null, xm_didian_text.contentTextStr, kindData.optionXiangmulx?.id, xm_jzmianji_text.contentTextStr,
                xm_miaoshu_text.contentTextStr, layout_photo_select_logo.photo)
        else BaseRequestUtil.getHttpApi().fabuXiangmu(getUserId(mContext!!), qiyeId,
        xm_name_text.contentTextStr, null, null, null, xm_didian_text.contentTextStr, kindData.optionXiangmulx?.id, xm_jzmianji_text.contentTextStr,
                xm_miaoshu_text.contentTextStr, layout_photo_select_logo.photo)

        BaseRequestUtil.requestApiString(baseModel, mContext!!, this, object : HttpObserver<String>(mContext) {
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext!!, this@FabuXiangmuInfoActivity, errorInfo, null, 1)
            }

            override fun next(t: BaseResponse<String>) {
                // On success, the app broadcasts FabuInfoSuccessEvent so other subscribers can
                // react, shows the server message, and closes the screen.
                BaseRequestUtil.nextInfoCommon(mContext!!, this@FabuXiangmuInfoActivity, null, 1)
                EventBusUtil.post(FabuLaowuXuqiuActivity.FabuInfoSuccessEvent())
                mContext!!.showToastCenterText(t.msg)
                finish()
            }

        })
    }

    private lateinit var kindData: KindData
    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
        // Only edit mode fetches data. In create mode the form stays empty and no loading state is
        // shown.
        if (objectId != 0) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Retry repeats the edit-mode load, with the same objectId check as initData.
     */
    override fun retry() {
        if (objectId != 0) {
            showEmptyLoading()
            requestData()
        }
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().xiangmuInfo(objectId), mContext!!, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext!!, this@FabuXiangmuInfoActivity, errorInfo, null)
            }

            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext!!, this@FabuXiangmuInfoActivity, null)
                val userInfo = t.data
                // If the response has no data, the form is left unfilled.
                if (userInfo != null) {
                    initViewData(userInfo)
                }
            }

        })
    }

    private fun initViewData(userInfo: DataInfoBean) {
        xm_name_text.contentStr = userInfo.name
        xm_didian_text.contentStr = userInfo.address
        // The type code is mapped to a label: 1 is commercial, 2 is hotel and 3 is villa. Any
        // other value, including 0, shows residential.
        xm_leix_text.contentStr = when (userInfo.type) {
            1 -> "商业"
            2 -> "酒店"
            3 -> "别墅"
            else -> "住宅"
        }
        // The loaded type is stored only if optionXiangmulx already exists. If it is null, nothing
        // is stored and a save without picking a type sends a null type id.
        kindData.optionXiangmulx?.id = userInfo.type
        // An acreage of 0 leaves the field empty. The confirm check then rejects the form until a
        // value is entered, so 0 is never resubmitted unchanged.
        xm_jzmianji_text.contentStr = if (userInfo.acreage == 0) "" else AppUtil.formatPrice(userInfo.acreage)
        xm_miaoshu_text.contentStr = userInfo.description

        val photoList = ArrayList<PhotoListBean>()
        // The existing photo paths are turned into PhotoListBeans and passed to the layout, the
        // same way onActivityResult handles newly picked images.
        val photoStrList = AppUtil.getPhotoRealList(userInfo.photo)
        for (photoStr in photoStrList) {
            val photoListBean = PhotoListBean()
            photoListBean.photoPath = photoStr
            photoList.add(photoListBean)
        }
        layout_photo_select_logo.setData(mContext, photoList, null)

    }

}
