/*
 * Clips the normal image drawing to a circle centred in the view, with a radius of half the
 * shorter side: a 100x60 view shows a 60 px wide circle in its middle. The path object is reused
 * and rebuilt on each draw, so it follows size changes.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

/**
 * An image view drawn inside the largest circle that fits it (head icons).
 */
open class CircleImageView : AppCompatImageView {
    constructor(mContext: Context) : super(mContext)
    constructor(mContext: Context, attributeSet: AttributeSet?) : super(mContext, attributeSet)
    constructor(mContext: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
            super(mContext, attributeSet, defStyleAttr)

    private val circlePath = Path()

    override fun onDraw(canvas: Canvas) {
        val radius = Math.min(width, height) / 2f
        circlePath.reset()
        circlePath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW)
        // The save and restore keep the clip from reaching anything drawn on the canvas after this
        // view's image.
        val save = canvas.save()
        canvas.clipPath(circlePath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
