/*
 * Drives one platform MediaPlayer at a time for the Jzvd views. prepare releases any old player,
 * builds a new one, forwards its callbacks through post and prepares asynchronously; the view's
 * onPrepared then starts playback. The last surface handed in is remembered, so a surface that
 * arrives before or after prepare reaches the player. Position and duration reads return 0 when no
 * player exists or the player is in the wrong state.
 */
package hzy.app.vodlibrary.custommedia

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.Surface

/**
 * The engine of the player views. It plays through the platform's MediaPlayer: the ijk native
 * player it is named after is not served. Its reports reach the player view on the main thread.
 */
class JZMediaIjk : JZMediaInterface() {

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Kept across players, so the next prepare uses it; it may be null until the view's
     * TextureView is ready.
     */
    private var surface: Surface? = null
    /**
     * Main-looper handler, so every report runs on the UI thread; release clears whatever it still
     * has queued.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun prepare(url: String) {
        // Drops the old player and its queued reports before the new one starts reporting.
        release()
        val player = MediaPlayer()
        mediaPlayer = player
        try {
            player.setOnPreparedListener { post { it.onPrepared() } }
            player.setOnCompletionListener { post { it.onAutoCompletion() } }
            player.setOnErrorListener { _, what, extra ->
                post { it.onError(what, extra) }
                // Returning true marks the error as handled, so MediaPlayer does not call the
                // completion listener after it.
                true
            }
            player.setOnVideoSizeChangedListener { _, width, height -> post { it.onVideoSizeChanged(width, height) } }
            player.setSurface(surface)
            player.setDataSource(url)
            player.prepareAsync()
        } catch (e: Exception) {
            // Failures in setDataSource or the calls before it are reported like a playback error,
            // with MEDIA_ERROR_UNKNOWN and extra 0.
            post { it.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0) }
        }
    }

    private fun post(action: (Jzvd) -> Unit) {
        // The target is fixed when the report is queued; with no view set, the report is dropped.
        val target = jzvd ?: return
        handler.post {
            // A report for a player view that has since been replaced is dropped.
            if (jzvd === target) action(target)
        }
    }

    override fun start() {
        mediaPlayer?.start()
    }

    override fun pause() {
        mediaPlayer?.pause()
    }

    override fun isPlaying(): Boolean {
        return try {
            mediaPlayer?.isPlaying == true
        } catch (e: IllegalStateException) {
            false
        }
    }

    override fun seekTo(time: Long) {
        // MediaPlayer takes int milliseconds, which covers positions up to about 24.8 days
        // (2147483647 ms).
        mediaPlayer?.seekTo(time.toInt())
    }

    override fun release() {
        // Only this class posts on this private handler, so this discards just the pending
        // reports.
        handler.removeCallbacksAndMessages(null)
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun getCurrentPosition(): Long {
        return try {
            // 0 before any prepare or after release.
            mediaPlayer?.currentPosition?.toLong() ?: 0L
        } catch (e: IllegalStateException) {
            0L
        }
    }

    override fun getDuration(): Long {
        return try {
            mediaPlayer?.duration?.toLong() ?: 0L
        } catch (e: IllegalStateException) {
            0L
        }
    }

    override fun setSurface(surface: Surface?) {
        this.surface = surface
        // Applies at once when a player exists; otherwise it is stored for the next prepare.
        mediaPlayer?.setSurface(surface)
    }
}
