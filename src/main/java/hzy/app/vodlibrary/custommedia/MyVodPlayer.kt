package hzy.app.vodlibrary.custommedia

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar

/**
 * The player of the video pages: it reports its state, progress and end to a VodStateListener.
 * As the page of a video feed (setIsVideoPlay(true)) it hides its bottom bar while playing and
 * reports each change of the bar.
 */
class MyVodPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Jzvd(context, attrs) {

    interface VodStateListener {
        /**
         * Each progress tick while playing: percent, position and duration in ms.
         */
        fun onProgress(progress: Int, curPosition: Long, duration: Long) {
        }

        fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        }

        /**
         * The bottom bar's visibility (View.VISIBLE or View.GONE) changed.
         */
        fun bottomLayoutState(isVisibility: Int)

        fun onAutoCompletion()

        /**
         * Each state change, with the Jzvd.STATE_ constants (3 is playing).
         */
        fun onVodState(state: Int) {
        }
    }

    private var vodStateListener: VodStateListener? = null
    private var isVideoPlay = false

    /**
     * The source as given, before any address the player may play it from instead.
     */
    var urlReal = ""
        private set

    fun setVodStateListener(listener: VodStateListener) {
        vodStateListener = listener
    }

    fun setIsVideoPlay(isVideoPlay: Boolean) {
        this.isVideoPlay = isVideoPlay
    }

    fun setUrlReal(url: String?) {
        urlReal = url ?: ""
    }

    override fun onStateChanged(state: Int) {
        super.onStateChanged(state)
        if (isVideoPlay) {
            val visibility = if (state == STATE_PLAYING) View.GONE else View.VISIBLE
            if (bottomContainer.visibility != visibility) {
                bottomContainer.visibility = visibility
                vodStateListener?.bottomLayoutState(visibility)
            }
        }
        vodStateListener?.onVodState(state)
    }

    override fun onProgress(progress: Int, position: Long, duration: Long) {
        vodStateListener?.onProgress(progress, position, duration)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        vodStateListener?.onProgressChanged(seekBar, progress, fromUser)
    }

    override fun onAutoCompletion() {
        super.onAutoCompletion()
        vodStateListener?.onAutoCompletion()
    }
}
