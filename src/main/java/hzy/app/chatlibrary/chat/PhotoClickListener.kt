/*
 * Opens a photo preview on a tap, after the fast-click check. getImageInfo is given the message's
 * imagePath and the row's photo_chat image, and the single result opens the preview at index 0.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity

/**
 * Opens the full-screen preview of a photo message, from the photo of its row (view).
 */
internal class PhotoClickListener(private val wrapper: InitDataWrapper,
                                  private val view: View,
                                  private val info: MessageBean,
                                  private val position: Int,
                                  private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick())
            return
        // photo_chat is looked up in the row view given at construction, not in the tapped view v.
        val imageInfo = getImageInfo(wrapper.mContext, info.imagePath, view.findViewById(R.id.photo_chat))
        startPreviewImageActivity(wrapper.mContext, listOf(imageInfo), 0)
    }
}
