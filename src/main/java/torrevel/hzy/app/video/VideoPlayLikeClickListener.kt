/*
 * Sends a like request for this video when the like control is tapped, dropping taps that come too
 * quickly after the last one.
 */
package torrevel.hzy.app.video

import android.view.View
import torrevel.hzy.app.R
import torrevel.hzy.app.util.requestLike
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

/**
 * 包 名：torrevel.hzy.app.video
 * 功 能：点赞
 *
 */

class VideoPlayLikeClickListener(private val root: View, private val adapter: VideoPlayMainAdapter,
                                 private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The content type and id come from info. The like-count text view is found inside root at
        // tap time, so it belongs to the item this listener was built for.
        requestLike(adapter.fragment.mContext, adapter.fragment,
                info, info.type, info.id, root.findViewById<TextViewApp>(R.id.dianzan_text_part), adapter.eventType)
    }
}
