/*
 * Drives a form for creating or editing a product that belongs to the company id `qiyeId`; a
 * nonzero `objectId` switches it to edit mode. `initView` wires the category picker and the submit
 * button, then `initData` loads the category list and, when editing, the existing product.
 * Submitting first validates the visible fields, then uploads the logo photos, then the intro
 * photos, and finally sends the create or update request. The photo steps are chained through
 * `PhotoSelectEvent` callbacks. `optionDataKind` carries the chosen category id into the request,
 * and `mListKind` caches categories between picker openings.
 */
package torrevel.hzy.app.main

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.fabu.FabuLaowuXuqiuActivity
import torrevel.hzy.app.fabu.KindData
import torrevel.hzy.app.fabu.ViewPagerListActivity
import torrevel.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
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

import kotlinx.android.synthetic.main.main_activity_fabu_chanpin_info.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FabuChanpinInfoActivity : AppBaseActivity() {


    companion object {
        /**
         * The screen opens only when `isNoLoginToLogin` returns true. Passing `objectId` 0 opens
         * the form in create mode; any other value loads and edits that product.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int, qiyeId: Int) {
            if (isNoLoginToLogin(mContext)) {
                mContext.startActivity(Intent(mContext, FabuChanpinInfoActivity::class.java).putExtra("objectId", objectId).putExtra("qiyeId", qiyeId))
            }
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Stays 0 when the extra is absent, because the current value is the default passed to
     * `getIntExtra`.
     */
    private var qiyeId = 0
    /**
     * Zero means create mode; it selects the title, whether `requestData` runs, and the choice
     * between `fabuChanpin` and `updateChanpin`.
     */
    private var objectId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        qiyeId = intent.getIntExtra("qiyeId", qiyeId)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_fabu_chanpin_info
    }

    /**
     * Each code identifies one photo grid. Picker results in `onActivityResult` and upload events
     * in `eventInfo` use it to route back to the right grid.
     */
    private val requestCodeLogo = 90
    private val requestCodeIntro = 91


    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)

            layout_header.setTitle(if (objectId != 0) "编辑产品" else "新增产品")

        // Must be set before any click-driven `requestChanpinFenleiList`, since both of its picker
        // paths call `kindData.changeKindData`.
        kindData = KindData()

        quanzi_logo_tip_text.text = "*产品图片"
        // The second assignment re-renders the same text so that the "*" marker is coloured
        // `red_f0`.
        quanzi_logo_tip_text.text = AppUtil.putStrSearch(getMContext(), "*", quanzi_logo_tip_text.text.toString(), R.color.red_f0)

        layout_photo_select_intro.initData(mContext, 9, requestCodeIntro, null, AppUtil.getDisplayW(), 5)
        layout_photo_select_logo.initData(mContext, 9, requestCodeLogo, null, AppUtil.getDisplayW(), 5)



        //分类选择
        xm_leix_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                requestChanpinFenleiList(xm_leix_text.contentText, true)
            }
        })

        //提交信息
        confirm_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }

                // Only visible fields are checked, in this order, and only the first failure is
                // toasted. If both name and brand are empty, only the name prompt appears and
                // nothing is uploaded.
                if (xm_name_text.visibility == View.VISIBLE && xm_name_text.contentTextStr.isEmpty()) {
                    getMContext().showToast("请输入产品名称")
                } else if (xm_didian_text.visibility == View.VISIBLE && xm_didian_text.contentTextStr.isEmpty()) {
                    getMContext().showToast("请输入品牌")
                } else if (xm_leix_text.visibility == View.VISIBLE && xm_leix_text.contentTextStr.isEmpty()) {
                    getMContext().showToast("请选择分类")
                } else if (xm_jzmianji_text.visibility == View.VISIBLE && xm_jzmianji_text.contentTextStr.isEmpty()) {
                    getMContext().showToast("请输入规格")
                } else if (layout_photo_select_logo.visibility == View.VISIBLE && layout_photo_select_logo.getCurrentRealImgListSize() <= 0) {
                    getMContext().showToast("请上传产品图片")
                } else {
                    // Starts the submit chain. The next step happens in `eventInfo` when a
                    // `PhotoSelectEvent` carrying `requestCodeLogo` arrives.
                    layout_photo_select_logo.requestUploadPhoto(getMContext())
                }
            }
        })

        initData()
    }


    private fun setLengthFilter(contentEditLayout: View, length: Int, contentEdit: EditText, textNumTip: TextView) {
        contentEditLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                getMContext().window.decorView.clearFocus()
                EditTextUtil.showSoft(getMContext(), contentEdit)
            }
        })
        AppUtil.setLengthInputFilter(contentEdit, length)
        textNumTip.text = "0/$length"
        textNumTip.visibility = View.VISIBLE
        contentEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                textNumTip.text = contentEdit.text.length.toString() + "/$length"
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    //本地相册图片选择
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a missing `Intent` leaves both grids untouched.
        if (data == null || resultCode != RESULT_OK) {
            return
        }
        val photoList: ArrayList<PhotoListBean>
        // Both branches do the same thing: they wrap each selected media path in a `PhotoListBean`
        // and hand the list to the grid matching the request code.
        when (requestCode) {
            requestCodeLogo -> {
                // 图片、视频、音频选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)

                photoList = ArrayList<PhotoListBean>()
                for (i in selectList) {
                    val photo = PhotoListBean()
                    photo.photoPath = i.path
                    photoList.add(photo)
                }
                layout_photo_select_logo.setData(getMContext(), photoList, null)
            }
            requestCodeIntro -> {
                // 图片、视频、音频选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)

                photoList = ArrayList<PhotoListBean>()
                for (i in selectList) {
                    val photo = PhotoListBean()
                    photo.photoPath = i.path
                    photoList.add(photo)
                }
                layout_photo_select_intro.setData(getMContext(), photoList, null)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Events are filtered by the hash code of this context as a string, so uploads started by
        // other screens are ignored here.
        if (getMContext().hashCode().toString().equals(event.eventType)) {
            when (event.requestCode) {
                // After the logo upload, the intro upload runs only if its grid is visible;
                // otherwise the request goes straight out. A finished intro upload always leads to
                // `requestUpdateData`, so both `getPhoto` calls run after their uploads.
                requestCodeLogo -> {
                    if (layout_photo_select_intro.visibility == View.VISIBLE) {
                        layout_photo_select_intro.requestUploadPhoto(getMContext())
                    } else {
                        requestUpdateData()
                    }
                }
                requestCodeIntro -> {
                    requestUpdateData()
                }
            }
        }
    }

    private fun requestUpdateData() {
        getMContext().showDialogLoading(true)
        // The update and create calls send the same fields; only `updateChanpin` takes `objectId`
        // first. The category id comes from `optionDataKind`, which is filled either by the picker
        // or by `initViewData`.
        val call = if (objectId != 0) BaseRequestUtil.getHttpApi().updateChanpin(objectId, getUserId(getMContext()), qiyeId, xm_name_text.contentTextStr, xm_didian_text.contentTextStr, optionDataKind.id
                , xm_jzmianji_text.contentTextStr, xm_miaoshu_text.contentTextStr, gongnengtezheng.contentTextStr, jianjie_text.contentTextStr, layout_photo_select_intro.getPhoto(), layout_photo_select_logo.getPhoto())
        else BaseRequestUtil.getHttpApi().fabuChanpin(getUserId(getMContext()), qiyeId, xm_name_text.contentTextStr, xm_didian_text.contentTextStr, optionDataKind.id
                , xm_jzmianji_text.contentTextStr, xm_miaoshu_text.contentTextStr, gongnengtezheng.contentTextStr, jianjie_text.contentTextStr, layout_photo_select_intro.getPhoto(), layout_photo_select_logo.getPhoto())

        BaseRequestUtil.requestApiString(call, getMContext(), this, object : HttpObserver<String>(getMContext()) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@FabuChanpinInfoActivity, null, 1)
                getMContext().showToastCenterText(t.msg)
                // This activity also subscribes to `FabuInfoSuccessEvent`, so posting it triggers
                // the category-refresh handler here as well as in other subscribers.
                val event = FabuLaowuXuqiuActivity.FabuInfoSuccessEvent()
                EventBusUtil.post(event)
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@FabuChanpinInfoActivity, errorInfo, null, 1)
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    //产品分类
    private val mListKind = ArrayList<KindInfoBean>()
    private val optionDataKind = KindInfoBean()
    private lateinit var kindData: KindData
    /**
     * Categories are loaded without the picker (`isClick` false). In edit mode the empty-loading
     * view is shown while the product loads. `retry` calls this again, so it repeats both loads.
     */
    private fun initData(){
        requestChanpinFenleiList(null, false)

        if (objectId != 0) {
            showEmptyLoading()
            requestData()
        }
    }

    override fun retry() {
        initData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().chanpinInfo(objectId), getMContext(), this, object : HttpObserver<DataInfoBean>(getMContext()) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@FabuChanpinInfoActivity, null)
                val info = t.data
                // A null payload leaves the form as it is, empty in edit mode.
                info?.let {
                    initViewData(info)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@FabuChanpinInfoActivity, errorInfo, null)
            }

        })
    }

    private fun initViewData(info: DataInfoBean) {
        xm_name_text.setContentStr(info.name)
        xm_didian_text.setContentStr(info.brand)
        // Only the id is copied into the shared `optionDataKind`, so resubmitting without
        // reopening the picker keeps the stored category. The label is taken from `categoryInfo`.
        optionDataKind.id=info.categoryId
        xm_leix_text.setContentStr(info.categoryInfo.name)
        xm_jzmianji_text.setContentStr(info.spec)
        xm_miaoshu_text.setContentStr(info.applyRange)
        gongnengtezheng.setContentStr(info.features)
        jianjie_text.setContentStr(info.intro)

        var photoListBean=ArrayList<PhotoListBean>()
        // Each grid is rebuilt from the strings returned by `AppUtil.getPhotoRealList`, one
        // `PhotoListBean` per entry. The intro list is built before the logo list.
        for (s in AppUtil.getPhotoRealList(info.introPhoto)) {
            var bean= PhotoListBean()
            bean.photoPath=s
            photoListBean.add(bean)
        }
        layout_photo_select_intro.setData(mContext,photoListBean,null)
        photoListBean=ArrayList<PhotoListBean>()
        for (s in AppUtil.getPhotoRealList(info.photo)) {
            var bean= PhotoListBean()
            bean.photoPath=s
            photoListBean.add(bean)
        }
        layout_photo_select_logo.setData(mContext,photoListBean,null)
    }

    //添加产品分类
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FabuLaowuXuqiuActivity.FabuInfoSuccessEvent) {
        // `isRefresh` true forces a reload even when `mListKind` is already filled. `isClick`
        // false keeps the picker closed.
        requestChanpinFenleiList(null, false,true)
    }

    /**
     * The list is fetched only when a refresh is requested or `mListKind` is empty; otherwise the
     * cache is used directly. For example, the first tap on an empty cache shows the loading
     * dialog, fetches the list, then opens the picker; a second tap opens the picker at once from
     * `mListKind`.
     */
    private fun requestChanpinFenleiList(textView: TextView?, isClick: Boolean,isRefresh:Boolean=false) {
        if (isRefresh || mListKind.isEmpty()) {
            if (isClick) {
                getMContext().showDialogLoading(true)
            }
            BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().chanpinFenleiList(qiyeId, 0, 100, "id,asc"), getMContext(), this, object : HttpObserver<BasePageInfoBean<KindInfoBean>>(getMContext()) {
                override fun next(t: BaseResponse<BasePageInfoBean<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@FabuChanpinInfoActivity, null, 1)
                    val info = t.data
                    info?.let {
                        // The cache is replaced only when the response carries data, so a null
                        // payload keeps the previous categories.
                        mListKind.clear()
                        mListKind.addAll(info.list)
                    }
                    if (isClick) {
                        // When the list is non-empty, the picker writes the chosen category into
                        // `optionDataKind` and `textView`. When it is empty, a toast is shown and
                        // the category management screen opens for the same `qiyeId`.
                        if (mListKind.isNotEmpty()) {
                            kindData.changeKindData(getMContext(), textView, mListKind, optionDataKind, "选择产品分类")
                        } else {
                            getMContext().showToastCenterText("暂无分类\n请先创建分类")
                            ViewPagerListActivity.newInstance(getMContext(),ViewPagerListActivity.SHOW_TYPE_CHANPIN_FENLEI_GUANLI,0,"搜索","分类管理",null,qiyeId)
                        }
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@FabuChanpinInfoActivity, errorInfo, null, 1)
                }
            })
        } else {
            if (isClick) {
                kindData.changeKindData(getMContext(), textView, mListKind, optionDataKind, "选择产品分类")
            }
        }
    }
}
