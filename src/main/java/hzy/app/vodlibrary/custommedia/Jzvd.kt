/*
 * Shows one video over the single engine and state that every Jzvd shares through the companion
 * object. setUp stores the url and title; a tap calls startVideo, which releases the previous
 * view, claims the engine, adds a new TextureView and prepares. The engine then calls back
 * onPrepared, onAutoCompletion, onError and onVideoSizeChanged, and each state change updates the
 * overlays through onStateChanged. While the view is PLAYING, progressTask polls the engine every
 * 300 ms for the bar and times. Positions are kept per url in savedProgress on pause and reset and
 * reused by the next onPrepared.
 */
package hzy.app.vodlibrary.custommedia

import android.content.Context
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import java.util.Locale

/**
 * A plain video player view over the shared engine (setMediaInterface): the video on a
 * TextureView, a thumbnail until it plays, a play button, a top bar with the title and a bottom
 * bar with the times, the progress bar and a fullscreen button. A tap starts, pauses or resumes;
 * one view plays at a time.
 */
open class Jzvd @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs), View.OnClickListener, SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener {

    /**
     * The state constants are only compared with currentState.
     */
    companion object {
        const val STATE_NORMAL = 0
        const val STATE_PREPARING = 1
        const val STATE_PLAYING = 3
        const val STATE_PAUSE = 4
        const val STATE_AUTO_COMPLETE = 5
        const val STATE_ERROR = 6

        /**
         * Whether a video that stops part way starts there again the next time.
         */
        @JvmField
        var SAVE_PROGRESS = true

        /**
         * Keyed by url and shared by all views, so two views with the same url resume from the
         * same position.
         */
        private val savedProgress = HashMap<String, Long>()

        /**
         * The engine all the player views share.
         */
        private var mediaInterface: JZMediaInterface = JZMediaIjk()

        /**
         * The view that plays now, if any.
         */
        @JvmStatic
        var currentJzvd: Jzvd? = null
            /**
             * Set only by startVideo and cleared only by releaseAllVideos.
             */
            private set

        @JvmStatic
        fun setMediaInterface(mediaInterface: JZMediaInterface) {
            // The old engine is released first, so its player stops and no report from it reaches
            // a view.
            releaseAllVideos()
            this.mediaInterface = mediaInterface
        }

        @JvmStatic
        fun releaseAllVideos() {
            // reset runs while the view is still PLAYING or PAUSE, so its position is saved before
            // the engine is released.
            currentJzvd?.reset()
            currentJzvd = null
            // Cleared before release, so a report still queued for the old view is dropped.
            mediaInterface.jzvd = null
            mediaInterface.release()
        }
    }

    /**
     * One of the STATE_ constants; onStateChanged is its only setter.
     */
    var currentState = STATE_NORMAL
        private set
    var url = ""
        private set
    var screen = 0
        private set

    val textureViewContainer = FrameLayout(context)
    val thumbImageView = ImageView(context)
    val startButton = ImageView(context)
    val topContainer = LinearLayout(context)
    val titleTextView = TextView(context)
    val bottomContainer = LinearLayout(context)
    val currentTimeTextView = TextView(context)
    val progressBar = SeekBar(context)
    val total = TextView(context)
    val fullscreenButton = ImageView(context)

    private var videoSurface: Surface? = null

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every 300 ms only while PLAYING; onStateChanged removes it on each change, so
     * at most one chain runs.
     */
    private val progressTask = object : Runnable {
        override fun run() {
            updateProgress()
            if (currentState == STATE_PLAYING) {
                handler.postDelayed(this, 300)
            }
        }
    }

    init {
        setBackgroundColor(Color.BLACK)
        // Order of addView is drawing order: video at the bottom, thumbnail over it, then the play
        // button and the two bars.
        addView(textureViewContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        addView(thumbImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        startButton.setImageResource(android.R.drawable.ic_media_play)
        startButton.contentDescription = "播放"
        addView(startButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        titleTextView.setTextColor(Color.WHITE)
        topContainer.addView(titleTextView)
        addView(topContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))

        bottomContainer.gravity = Gravity.CENTER_VERTICAL
        currentTimeTextView.setTextColor(Color.WHITE)
        total.setTextColor(Color.WHITE)
        currentTimeTextView.text = formatTime(0)
        total.text = formatTime(0)
        // The bar counts percent, 0 to 100.
        progressBar.max = 100
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop)
        fullscreenButton.contentDescription = "全屏"
        bottomContainer.addView(currentTimeTextView)
        bottomContainer.addView(progressBar, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bottomContainer.addView(total)
        bottomContainer.addView(fullscreenButton)
        addView(bottomContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))

        // Taps anywhere on the view and on the play button both go to onClick.
        setOnClickListener(this)
        startButton.setOnClickListener(this)
        progressBar.setOnSeekBarChangeListener(this)
    }

    /**
     * Sets the source; screen is the caller's kind of screen, kept as given.
     */
    open fun setUp(url: String?, title: String?, screen: Int) {
        // While this view owns the engine its old source would keep playing, so it is stopped
        // before the url changes.
        if (currentJzvd === this) {
            releaseAllVideos()
        }
        // A null url becomes empty, and startVideo ignores an empty url.
        this.url = url ?: ""
        this.screen = screen
        titleTextView.text = title
        onStateChanged(STATE_NORMAL)
    }

    override fun onClick(v: View?) {
        when (currentState) {
            STATE_PLAYING -> {
                mediaInterface.pause()
                // Saves the position right after pausing, so a later start resumes there.
                saveProgress()
                onStateChanged(STATE_PAUSE)
            }
            STATE_PAUSE -> {
                mediaInterface.start()
                onStateChanged(STATE_PLAYING)
            }
            // Taps while preparing do nothing, so a second prepare cannot start.
            STATE_PREPARING -> {
            }
            else -> startVideo()
        }
    }

    /**
     * Stops whatever plays and prepares this view's source on the shared engine.
     */
    open fun startVideo() {
        if (url.isEmpty()) {
            return
        }
        // Resets the previously playing view, saving its position, and frees the engine's player
        // before this view claims them.
        releaseAllVideos()
        currentJzvd = this
        mediaInterface.jzvd = this
        // A new TextureView each time; its surface reaches the engine only when
        // onSurfaceTextureAvailable fires, which may be after prepare, and the engine applies it
        // then.
        textureViewContainer.removeAllViews()
        val textureView = TextureView(context)
        textureView.surfaceTextureListener = this
        textureViewContainer.addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        // JZMediaIjk posts its reports to the main thread, so onPrepared cannot arrive before this
        // state change.
        mediaInterface.prepare(url)
        onStateChanged(STATE_PREPARING)
    }

    open fun onPrepared() {
        // e.g. a saved 42000 ms seeks to 42 s before starting; with SAVE_PROGRESS off the video
        // always starts at 0.
        val position = if (SAVE_PROGRESS) savedProgress[url] ?: 0L else 0L
        if (position > 0) {
            mediaInterface.seekTo(position)
        }
        mediaInterface.start()
        onStateChanged(STATE_PLAYING)
    }

    open fun onAutoCompletion() {
        // A video that played to the end starts from the beginning next time.
        savedProgress.remove(url)
        progressBar.progress = 100
        currentTimeTextView.text = total.text
        onStateChanged(STATE_AUTO_COMPLETE)
    }

    open fun onError(what: Int, extra: Int) {
        // The next tap goes through the else branch of onClick and prepares again.
        mediaInterface.release()
        onStateChanged(STATE_ERROR)
    }

    open fun onVideoSizeChanged(width: Int, height: Int) {
    }

    /**
     * Back to the state before playing: the thumbnail shows again.
     */
    open fun reset() {
        // Saved before the state changes, because saveProgress reads currentState.
        saveProgress()
        textureViewContainer.removeAllViews()
        onStateChanged(STATE_NORMAL)
    }

    private fun saveProgress() {
        // Only PLAYING and PAUSE have a meaningful position; other states leave the saved value as
        // it was.
        if (SAVE_PROGRESS && (currentState == STATE_PLAYING || currentState == STATE_PAUSE)) {
            savedProgress[url] = mediaInterface.getCurrentPosition()
        }
    }

    /**
     * The views follow the state: the thumbnail until the video plays, the play button unless it
     * plays; progress is followed while it plays.
     */
    protected open fun onStateChanged(state: Int) {
        currentState = state
        // PAUSE hides the thumbnail so the paused frame stays visible; the play button shows in
        // every state except PLAYING and PREPARING.
        thumbImageView.visibility = if (state == STATE_PLAYING || state == STATE_PAUSE) View.INVISIBLE else View.VISIBLE
        startButton.visibility = if (state == STATE_PLAYING || state == STATE_PREPARING) View.INVISIBLE else View.VISIBLE
        // Removing first keeps a single progress chain however often the state changes.
        handler.removeCallbacks(progressTask)
        if (state == STATE_PLAYING) {
            handler.post(progressTask)
        }
    }

    private fun updateProgress() {
        val duration = mediaInterface.getDuration()
        val position = mediaInterface.getCurrentPosition()
        if (duration > 0) {
            // e.g. 30000 ms of 120000 ms gives 25; with no duration yet the bar stays where it
            // was.
            progressBar.progress = (position * 100 / duration).toInt()
        }
        currentTimeTextView.text = formatTime(position)
        total.text = formatTime(duration)
        // Hook for subclasses, called on each poll with the percent and the raw milliseconds.
        onProgress(progressBar.progress, position, duration)
    }

    protected open fun onProgress(progress: Int, position: Long, duration: Long) {
    }

    private fun formatTime(ms: Long): String {
        val seconds = ms / 1000
        // e.g. 125000 ms gives 02:05; minutes do not roll into hours, so 3725 s gives 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Stops polling so the bar is not moved back while the user drags it.
        handler.removeCallbacks(progressTask)
    }

    /**
     * A drag on the progress bar moves the playing video there.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (currentState == STATE_PLAYING || currentState == STATE_PAUSE) {
            // Percent to milliseconds, e.g. 25 of 120000 ms seeks to 30000 ms.
            mediaInterface.seekTo(progressBar.progress * mediaInterface.getDuration() / 100)
        }
        if (currentState == STATE_PLAYING) {
            // Polling resumes only when playing; a paused video keeps the dragged bar.
            handler.post(progressTask)
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // The previous Surface wrapper is released before it is replaced.
        videoSurface?.release()
        val newSurface = Surface(surface)
        videoSurface = newSurface
        mediaInterface.setSurface(newSurface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Only the view that owns the engine detaches its surface, so another view's teardown
        // cannot clear the playing video's surface.
        if (currentJzvd === this) {
            mediaInterface.setSurface(null)
        }
        videoSurface?.release()
        videoSurface = null
        // true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
}
