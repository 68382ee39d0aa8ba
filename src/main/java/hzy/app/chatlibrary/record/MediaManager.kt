package hzy.app.chatlibrary.record

import android.media.AudioManager
import android.media.MediaPlayer
import hzy.app.networklibrary.util.LogUtil

/**
 * Plays voice messages, one at a time, through the platform's MediaPlayer; the listener hears
 * when a voice ends.
 */
class MediaManager(private val completionListener: MediaPlayer.OnCompletionListener?) {

    private var mPlayer: MediaPlayer? = null

    val isPlaying: Boolean
        get() = try {
            mPlayer?.isPlaying == true
        } catch (e: IllegalStateException) {
            false
        }

    /**
     * Stops what plays and starts filePath (a local file or a URL) from its beginning.
     */
    fun playSound(filePath: String) {
        val player = mPlayer ?: MediaPlayer().also { mPlayer = it }
        try {
            player.reset()
            player.setAudioStreamType(AudioManager.STREAM_MUSIC)
            player.setOnCompletionListener(completionListener)
            player.setOnErrorListener { mp, _, _ ->
                mp.reset()
                completionListener?.onCompletion(mp)
                true
            }
            player.setOnPreparedListener { it.start() }
            player.setDataSource(filePath)
            player.prepareAsync()
        } catch (e: Exception) {
            LogUtil.show("====playSound failed:" + filePath + "===" + e, "record")
            player.reset()
            completionListener?.onCompletion(player)
        }
    }

    fun pause() {
        if (isPlaying) {
            mPlayer?.pause()
        }
    }

    fun release() {
        mPlayer?.release()
        mPlayer = null
    }
}
