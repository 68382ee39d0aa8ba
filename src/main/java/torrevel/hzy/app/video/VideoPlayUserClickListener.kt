/*
 * When tapped, opens the profile screen of the video's author from the adapter's activity,
 * ignoring rapid repeat taps.
 */
package torrevel.hzy.app.video

import android.view.View
import torrevel.hzy.app.mine.UserInfoActivity
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 包 名：torrevel.hzy.app.video
 * 功 能：user
 */
class VideoPlayUserClickListener(private val adapter: VideoPlayMainAdapter, private val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The user id comes from the author info attached to this video.
        UserInfoActivity.newInstance(adapter.baseActivity, info.userInfo.userId)
    }
}
