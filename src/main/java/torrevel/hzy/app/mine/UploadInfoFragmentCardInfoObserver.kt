package torrevel.hzy.app.mine

import torrevel.hzy.app.R

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.CardInfoBean
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutPhotoUpload
import hzy.app.networklibrary.view.LayoutTextWithContent

// 识别身份证内容，获取其中信息
class UploadInfoFragmentCardInfoObserver(
    private val fragment: UploadInfoFragment,
    private val cardFront:String?, // 身份证正面
    private val cardBack:String?,// 身份证背面
    activity: BaseActivity

) : HttpObserver<CardInfoBean?>(activity) {
    /**
     * On success each side is checked on its own: a side whose info can't be parsed has its photo
     * cleared so it must be picked again, and the other side is kept.
     */
    override fun next(t: BaseResponse<CardInfoBean?>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        t.data?.let {
            fragment.getCardInfoFromJson(it.cardFrontInfo)?.let { frontCardInfo ->
                fragment.mView.findViewById<LayoutTextWithContent>(R.id.xingming_text).setContentStr(frontCardInfo.name)
                fragment.mView.findViewById<LayoutTextWithContent>(R.id.shenfenzhenghao_text).setContentStr(frontCardInfo.num)
            }?:run {
                // 没有获取到身份证正面信息，说明传的人像面图片不对，重新选照片
                if (!cardFront.isNullOrEmpty()) {
                    // Toast only when a front image was sent; with none sent the slot is still
                    // cleared, silently.
                    showToast(mContext, "请上传正确的身份证人像面")
                }

                fragment.headIconJust = ""
                // Both current values are passed so the view shows the cleared front while keeping
                // the back photo.
                fragment.mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload)
                    .setData(fragment.headIconJust, fragment.headIconBack)
            }
            // Only a null result matters here; the parsed back info itself is not shown.
            fragment.getCardInfoFromJson(it.cardBackInfo)?:run {
                // 没有获取到身份证背面信息，说明传的国徽面图片不对，重新选照片
                if (!cardBack.isNullOrEmpty()) {
                    showToast(mContext, "请上传正确的身份证国徽面")
                }
                fragment.headIconBack = ""
                fragment.mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload)
                    .setData(fragment.headIconJust, fragment.headIconBack)
            }
        } ?:run {
            // No data at all clears both photos, whichever sides were sent; the toast names the
            // side or sides that were.
            if (!cardFront.isNullOrEmpty() && !cardBack.isNullOrEmpty()) {
                showToast(mContext, "请上传正确的身份证照片")
            }else if (!cardFront.isNullOrEmpty()) {
                showToast(mContext, "请上传正确的身份证人像面")
            }else if (!cardBack.isNullOrEmpty()) {
                showToast(mContext, "请上传正确的身份证国徽面")
            }
            fragment.headIconJust = ""
            fragment.headIconBack = ""
            fragment.mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload)
                .setData(fragment.headIconJust, fragment.headIconBack)
        }

    }

    /**
     * On failure only the sides that were sent are cleared; if neither was sent, both photos stay.
     */
    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)

        if (!cardFront.isNullOrEmpty() && !cardBack.isNullOrEmpty()) {
            fragment.headIconJust = ""
            fragment.headIconBack = ""
            fragment.mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload)
                .setData(fragment.headIconJust, fragment.headIconBack)
        } else if (!cardFront.isNullOrEmpty()) {
            fragment.headIconJust = ""
            fragment.mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload)
                .setData(fragment.headIconJust, fragment.headIconBack)
        } else if (!cardBack.isNullOrEmpty()) {
            fragment.headIconBack = ""
            fragment.mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload)
                .setData(fragment.headIconJust, fragment.headIconBack)
        }
    }
}
