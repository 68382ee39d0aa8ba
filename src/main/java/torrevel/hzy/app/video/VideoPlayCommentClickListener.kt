/*
 * On tap, opens the comment list dialog for this video's id and ignores taps that come too
 * quickly.
 */
package torrevel.hzy.app.video

import android.view.View
import torrevel.hzy.app.video.comment.CommentListDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 包 名：torrevel.hzy.app.video
 * 功 能：评论
 *
 */
class VideoPlayCommentClickListener(private val adapter: VideoPlayMainAdapter, private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The dialog is shown through the fragment's childFragmentManager, so the fragment owns
        // it, and its class name serves as the tag.
        CommentListDialogFragment.newInstance(info.id, adapter.eventType,false)
                .show(adapter.fragment.childFragmentManager, CommentListDialogFragment::class.java.name)
    }
}
