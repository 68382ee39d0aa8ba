/*
 * Spins a round avatar: init sizes the image to 44 dp (132 px at density 3), centres it, and sets
 * one looping animator to turn it a full circle every 6 seconds at constant speed. start() and
 * cancel() pause and continue that same animator, and leaving the window cancels it.
 */
package hzy.app.vodlibrary.musicanim

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView

/**
 * The spinning record of a playing video: the author's round avatar turns while start() runs
 * and stops where it is on cancel().
 */
class MusicalNoteLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val imageView = CircleImageView(context)
    private val animator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f)

    init {
        val size = (44 * resources.displayMetrics.density).toInt()
        addView(imageView, LayoutParams(size, size, Gravity.CENTER))
        animator.duration = 6000
        animator.repeatCount = ValueAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
    }

    fun setImageUrl(url: String?) {
        imageView.setCircleImageUrl(url)
    }

    fun start() {
        // A paused animator resumes from its current angle instead of jumping back to 0. One that
        // has already started is left alone, so repeated start() calls never restart the turn.
        if (animator.isPaused) {
            animator.resume()
        } else if (!animator.isStarted) {
            animator.start()
        }
    }

    fun cancel() {
        if (animator.isRunning) {
            animator.pause()
        }
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }
}
