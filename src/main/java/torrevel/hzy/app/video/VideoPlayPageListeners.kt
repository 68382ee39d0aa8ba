package torrevel.hzy.app.video

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import torrevel.hzy.app.main.QiyeInfoActivity

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

/*
 * The rest of the listeners of a video page (VideoPlayMainAdapter).
 */

/** The page's touches go to its gesture detector (VideoPlayFragment.GestureListener). */
class TempTouchListener(private val gestureDetector: GestureDetector) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean = event != null && gestureDetector.onTouchEvent(event)
}

/**
 * A promoted video's avatar, name and "了解" button open the promoting company's page.
 */
open class PopularizeAvatarClickListener(private val adapter: VideoPlayMainAdapter, private val info: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) return
        QiyeInfoActivity.newInstance(adapter.baseActivity, info.popularizeId, 0)
    }
}

class PopularizeCareClickListener(adapter: VideoPlayMainAdapter, info: DataInfoBean) : PopularizeAvatarClickListener(adapter, info)

class PopularizeNameClickListener(adapter: VideoPlayMainAdapter, info: DataInfoBean) : PopularizeAvatarClickListener(adapter, info)

/**
 * 查看详情 of a product shown with the video, the 原声 line and the address line: no page of the
 * app shows a product of a video (the product row stays hidden), a sound or the places near an
 * address, so their taps do nothing.
 */
object ChakanxqClickListener : View.OnClickListener {
    override fun onClick(view: View?) {}
}

object MusicTextClickListener : View.OnClickListener {
    override fun onClick(view: View?) {}
}

object AddressClickListener : View.OnClickListener {
    override fun onClick(view: View?) {}
}
