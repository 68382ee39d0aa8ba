package hzy.app.chatlibrary.chat

import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.FileUtils
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.AppUtil

/**
 * Plays a voice message through the wrapper's MediaManager, animating its wave until the voice
 * ends (ChatRecyclerData.stopPlay); a tap on the voice that is playing stops it. The local file
 * plays when it exists, else the remote one. The played path is kept in the wave's tag, where the
 * chat screen reads it to play it again on the earpiece.
 */
internal open class VoiceClickListener(private val wrapper: InitDataWrapper,
                                       private val view: View,
                                       private val info: MessageBean,
                                       private val position: Int,
                                       private val holder: RecyclerView.ViewHolder,
                                       private val isLeft: Boolean) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick())
            return
        val recyclerData = wrapper.chatRecyclerData
        val mediaManager = wrapper.mediaManager ?: return
        val animView = view.findViewById<View>(if (isLeft) R.id.voice_view_chat_left else R.id.voice_view_chat_right)
        val lastView = if (isLeft) recyclerData.mLastAnimViewLeft else recyclerData.mLastAnimViewRight
        val isPlayingThis = lastView === animView && mediaManager.isPlaying
        recyclerData.stopPlay()
        recyclerData.mLastAnimViewLeft = null
        recyclerData.mLastAnimViewRight = null
        if (isPlayingThis) {
            mediaManager.pause()
            return
        }
        val path = if (FileUtils.isFileExists(info.voicePath)) info.voicePath else info.remoteVoicePath
        if (path.isNullOrEmpty()) {
            return
        }
        animView.tag = path
        animView.setBackgroundResource(if (isLeft) R.drawable.v_anim3_left else R.drawable.v_anim3)
        (animView.background as? AnimationDrawable)?.start()
        if (isLeft) {
            recyclerData.mLastAnimViewLeft = animView
            // A received voice counts as heard once played: its unread dot goes.
            info.setReadedVoice(1)
            view.findViewById<View>(R.id.voice_unread_tip_chat_left)?.visibility = View.INVISIBLE
        } else {
            recyclerData.mLastAnimViewRight = animView
        }
        mediaManager.playSound(path)
        // Type 3 tells the chat screen that a voice was played.
        val temp = BaseParams(3)
        temp.valueDataList.add(info)
        wrapper.listener.clickItem(temp)
    }
}

internal class VoiceLeftClickListener(wrapper: InitDataWrapper, view: View, info: MessageBean, position: Int, holder: RecyclerView.ViewHolder)
    : VoiceClickListener(wrapper, view, info, position, holder, true)

internal class VoiceRightClickListener(wrapper: InitDataWrapper, view: View, info: MessageBean, position: Int, holder: RecyclerView.ViewHolder)
    : VoiceClickListener(wrapper, view, info, position, holder, false)
