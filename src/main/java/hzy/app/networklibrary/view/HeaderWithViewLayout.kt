package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.image.setCircleImageUrl

/**
 * A round head icon: from a url or a local path, with the default head icon while it loads or
 * when there is none, or from a drawable.
 */
class HeaderWithViewLayout(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {

    private val headImg = CircleImageView(mContext)

    init {
        headImg.scaleType = ImageView.ScaleType.CENTER_CROP
        headImg.setImageResource(R.drawable.morentouxiang_app)
        addView(headImg, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setHeadIcon(url: String?) {
        headImg.setCircleImageUrl(url, R.drawable.morentouxiang_app)
    }

    fun setHeadIcon(resId: Int) {
        headImg.setImageResource(resId)
    }
}
