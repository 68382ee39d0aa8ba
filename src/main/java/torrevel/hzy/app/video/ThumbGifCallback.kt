/*
 * Records the measured size of a cover image on the shared DataInfoBean and picks how the
 * thumbnail ImageView scales. Zero sizes are stored as 1x1 so the later ratio never divides by
 * zero. The view is stretched to fill its parent before the scale type is chosen.
 */
package torrevel.hzy.app.video

import android.view.ViewGroup
import android.widget.ImageView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.GifCallBack
import hzy.app.networklibrary.util.viewSetLayoutParamsWh

/**
 * 包 名：torrevel.hzy.app.video
 * 功 能：设置视频封面
 *
 */
class ThumbGifCallback(private val info: DataInfoBean, private val thumbImageView: ImageView) : GifCallBack {
    override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
        // This is float division, so a zero width logs Infinity or NaN instead of throwing.
        LogUtil.show("isGif:$isGif===width:$width====height:$height===height/width:" + height.toFloat() / width, "gifCallback")
        if (width == 0 || height == 0) {
            info.imgWidth = 1
            info.imgHeight = 1
        } else {
            info.imgWidth = width
            info.imgHeight = height
        }
        viewSetLayoutParamsWh(thumbImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // 高宽比大于 1.6 时裁剪铺满
        if (info.imgHeight.toFloat() / info.imgWidth > 1.6f) {
            info.isCenterCrop = true
            thumbImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            info.isCenterCrop = false
            thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }
}
