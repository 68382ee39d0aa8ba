/*
 * Handles a tap on a video item's follow button by sending a follow request for the video's author
 * through the adapter's fragment. Rapid repeat taps are dropped first.
 */
package torrevel.hzy.app.video

import android.view.View
import android.widget.ImageButton
import torrevel.hzy.app.R
import torrevel.hzy.app.util.requestCareMainVod
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 包 名：torrevel.hzy.app.video
 * 功 能：关注
 *
 */
class VideoPlayCareClickListener(private val root: View, private val adapter: VideoPlayMainAdapter,
                                 private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The follow icon is looked up inside root at tap time. It is handed to requestCareMainVod
        // together with the author's userId and the adapter's eventType.
        requestCareMainVod(adapter.fragment.mContext, adapter.fragment,
                info, 0, info.userInfo.userId,
                root.findViewById<ImageButton>(R.id.guanzhu_img_person), adapter.eventType)
    }
}
