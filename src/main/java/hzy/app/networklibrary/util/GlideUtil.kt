package hzy.app.networklibrary.util

import android.content.Context
import android.widget.ImageView
import hzy.app.networklibrary.util.image.setImageURLRound

object GlideUtil {

    /** An image with round corners of radius px, showing placeholder while it loads. */
    fun GlideRoundImgHolder(mContext: Context, imageView: ImageView, url: String?, radius: Int, placeholder: Int) {
        imageView.setImageURLRound(url, radius, true, 0, 0, placeholder)
    }
}
