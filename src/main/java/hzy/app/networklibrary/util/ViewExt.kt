/*
 * The functions that take a view do the work, and the View extensions forward to them, with
 * @JvmName keeping their JVM names apart. Each margin helper reuses the view's params when they
 * are already of its parent's class. Otherwise it builds new ones from the old width and height,
 * or from -2 (wrap_content) when there were none. Each helper ends by assigning layoutParams back
 * to the view.
 */
package hzy.app.networklibrary.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

/*
 * Size and margins of a view in px, whatever its layout params were (the params of the parent
 * type are made when missing), and the tap animation of the bottom tabs.
 */

fun viewSetLayoutParamsWh(view: View, width: Int, height: Int) {
    // Existing params are changed in place. Only a view with no params gets fresh base
    // ViewGroup.LayoutParams, which carry no margins.
    val params = view.layoutParams ?: ViewGroup.LayoutParams(width, height)
    params.width = width
    params.height = height
    // The params are assigned back because changing their fields alone does not request a new
    // layout, while setting layoutParams does.
    view.layoutParams = params
}

@JvmName("viewSetLayoutParamsWhOf")
fun View.viewSetLayoutParamsWh(width: Int, height: Int) = viewSetLayoutParamsWh(this, width, height)

private fun View.setMargins(params: ViewGroup.MarginLayoutParams, left: Int, top: Int, right: Int, bottom: Int) {
    params.setMargins(left, top, right, bottom)
    layoutParams = params
}

fun viewSetLayoutParamsMarginFrame(view: View, left: Int, top: Int, right: Int, bottom: Int) {
    // Params of another class are replaced, not converted. Only their width and height carry over,
    // so margins and any other settings of the old params are lost.
    val params = view.layoutParams as? FrameLayout.LayoutParams ?: FrameLayout.LayoutParams(
        view.layoutParams?.width ?: -2, view.layoutParams?.height ?: -2)
    view.setMargins(params, left, top, right, bottom)
}

@JvmName("viewSetLayoutParamsMarginFrameOf")
fun View.viewSetLayoutParamsMarginFrame(left: Int, top: Int, right: Int, bottom: Int) =
    viewSetLayoutParamsMarginFrame(this, left, top, right, bottom)

fun viewSetLayoutParamsMarginLinear(view: View, left: Int, top: Int, right: Int, bottom: Int) {
    val params = view.layoutParams as? LinearLayout.LayoutParams ?: LinearLayout.LayoutParams(
        view.layoutParams?.width ?: -2, view.layoutParams?.height ?: -2)
    view.setMargins(params, left, top, right, bottom)
}

@JvmName("viewSetLayoutParamsMarginLinearOf")
fun View.viewSetLayoutParamsMarginLinear(left: Int, top: Int, right: Int, bottom: Int) =
    viewSetLayoutParamsMarginLinear(this, left, top, right, bottom)

fun View.viewSetLayoutParamsMarginRelative(left: Int, top: Int, right: Int, bottom: Int) {
    // Replacing params of another class drops any RelativeLayout rules they held. If params of
    // this class already exist, they are kept along with their rules.
    val params = layoutParams as? RelativeLayout.LayoutParams ?: RelativeLayout.LayoutParams(
        layoutParams?.width ?: -2, layoutParams?.height ?: -2)
    setMargins(params, left, top, right, bottom)
}

/**
 * A short bounce of the view: it shrinks a little and comes back.
 */
fun initAnimator(view: View?) {
    view ?: return
    // Both axes run the keyframes 1, 0.8, 1.1, 1 together over 300 ms, so the view overshoots
    // slightly before settling. Each call starts a new set without stopping one that is still
    // running.
    val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1.1f, 1f)
    val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1.1f, 1f)
    AnimatorSet().apply {
        playTogether(scaleX, scaleY)
        duration = 300
        start()
    }
}
