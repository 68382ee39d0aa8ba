/*
 * Reacts to player callbacks for one video item. It pauses playback when the fragment is hidden or
 * the app is in the background, and it resizes a spacer view to follow the player's bottom bar. It
 * also reports completion to the fragment and starts or stops the musical-note animation with the
 * play state. root is the item view that holds the spacer and the animation.
 */
package torrevel.hzy.app.video

import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import torrevel.hzy.app.R
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.vodlibrary.custommedia.MyVodPlayer
import hzy.app.vodlibrary.musicanim.MusicalNoteLayout

/**
 * 包 名：torrevel.hzy.app.video
 * 功 能：播放状态
 *
 */

class VideoPlayVodStateListener(private val root: View, private val adapter: VideoPlayMainAdapter, private val info: DataInfoBean) : MyVodPlayer.VodStateListener {
    override fun onProgress(progress: Int, curPosition: Long, duration: Long) {
        super.onProgress(progress, curPosition, duration)
    }

    /**
     * Each progress change doubles as a check. Nothing happens before the fragment is initialised;
     * after that, playback pauses unless the fragment is visible and the class of mContext is in
     * the foreground.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
        if (!adapter.fragment.isInitRoot) { //视频未初始化
            return
        }
        if (adapter.fragment.isUserVisible) { //当前可见
            if (AppManager.isForeground(adapter.fragment.mContext, adapter.fragment.mContext.javaClass.name)) {//应用在前台
                return
            }
        }
        //页面不可见或应用在后台 暂停视频
        adapter.fragment.pauseVideo()
    }

    override fun bottomLayoutState(isVisibility: Int) {
        // When the bottom bar is visible, the spacer is 50dp tall; otherwise it is 12dp. The width
        // always matches the parent.
        if (isVisibility == View.VISIBLE) {
            viewSetLayoutParamsWh(root.findViewById<View>(R.id.view_temp_vod), ViewGroup.LayoutParams.MATCH_PARENT, StringUtil.dp2px(50f))
        } else {
            viewSetLayoutParamsWh(root.findViewById<View>(R.id.view_temp_vod), ViewGroup.LayoutParams.MATCH_PARENT, StringUtil.dp2px(12f))
        }
    }

    override fun onAutoCompletion() {
        // Runs when playback reaches the end, and passes only this video's id to the fragment.
        adapter.fragment.requestGuankanVodSuccess(info.id)
    }

    override fun onVodState(state: Int) {
        super.onVodState(state)
        if (state == 3) { //状态为 3 时播放音符动画
            root.findViewById<MusicalNoteLayout>(R.id.music_note_layout).start()
        } else {
            root.findViewById<MusicalNoteLayout>(R.id.music_note_layout).cancel()
        }
    }
}
