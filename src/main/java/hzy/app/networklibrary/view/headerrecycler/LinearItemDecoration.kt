/*
 * Draws a horizontal divider below each row of a vertical RecyclerView. getItemOffsets reserves
 * span pixels under every row that has a line, and onDraw paints a rectangle into exactly that
 * gap. Both decide through hasLine, so the space and the drawing agree. The Builder turns
 * dimension and colour resources into pixel and colour values and passes them to the private
 * constructor.
 */
package hzy.app.networklibrary.view.headerrecycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Divider lines of a vertical list: span high, inset by the left and right paddings, in one
 * colour; the line after the last item only when showLastLine.
 */
class LinearItemDecoration private constructor(
    private val span: Int,
    private val leftPadding: Int,
    private val rightPadding: Int,
    private val isShowLastLine: Boolean,
    color: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    private fun hasLine(parent: RecyclerView, view: View): Boolean {
        // Children being removed can report NO_POSITION; they get neither space nor a line.
        // Otherwise, with 5 items and isShowLastLine false, positions 0 to 3 get a line and
        // position 4 does not.
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return false
        val count = parent.adapter?.itemCount ?: 0
        return isShowLastLine || position < count - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasLine(parent, view)) span else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The line spans the list's inner width minus the two paddings.
        val left = parent.paddingLeft + leftPadding
        val right = parent.width - parent.paddingRight - rightPadding
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasLine(parent, child)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Starts right under the child's bottom margin and follows its translationY, so lines
            // move with animated rows.
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + span).toFloat(), paint)
        }
    }

    class Builder(private val mContext: Context) {
        /**
         * Defaults: a 1 px line, no insets, last line shown, and colour 0 until setColorResource
         * is called.
         */
        private var span = 1
        private var leftPadding = 0
        private var rightPadding = 0
        private var isShowLastLine = true
        private var color = 0

        fun setSpan(@DimenRes spanRes: Int): Builder {
            // The dimension resource is converted to whole pixels.
            span = mContext.resources.getDimensionPixelSize(spanRes)
            return this
        }

        fun setLeftPadding(@DimenRes paddingRes: Int): Builder {
            leftPadding = mContext.resources.getDimensionPixelSize(paddingRes)
            return this
        }

        /** Padding in pixels. */
        fun setLeftPadding(padding: Float): Builder {
            // Fractions are cut off, e.g. 12.7f becomes 12 px.
            leftPadding = padding.toInt()
            return this
        }

        fun setRightPadding(@DimenRes paddingRes: Int): Builder {
            rightPadding = mContext.resources.getDimensionPixelSize(paddingRes)
            return this
        }

        /** Padding in pixels. */
        fun setRightPadding(padding: Float): Builder {
            rightPadding = padding.toInt()
            return this
        }

        fun setShowLastLine(isShowLastLine: Boolean): Builder {
            this.isShowLastLine = isShowLastLine
            return this
        }

        fun setColorResource(@ColorRes colorRes: Int): Builder {
            color = ContextCompat.getColor(mContext, colorRes)
            return this
        }

        fun build(): LinearItemDecoration {
            return LinearItemDecoration(span, leftPadding, rightPadding, isShowLastLine, color)
        }
    }
}
