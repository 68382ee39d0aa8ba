/*
 * Options are only recorded by the chained setters, and nothing reaches the window until init()
 * runs, so a setter called after init() changes nothing until init() is called again. init() then
 * writes every option in one pass: the window flags and colours first, then a single
 * systemUiVisibility value, then fitsSystemWindows on the content's first child, and finally the
 * soft input mode.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * Status bar set-up of one activity through the platform's Window calls: transparent bar over the
 * content or not, dark or light text, navigation bar colour, keyboard resizing. init() applies.
 */
class ImmersionBar(private val activity: Activity) {

    private var isDarkFont = false
    private var isTransparent = false
    private var isFits = false
    private var isKeyboardEnable = false
    private var navigationColor: Int? = null
    private var keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

    /**
     * The dark text is applied by init() only on API 23 and up; on older devices the status bar
     * text keeps its light colour.
     */
    fun statusBarDarkFont(isDarkFont: Boolean, alpha: Float = 0f): ImmersionBar {
        this.isDarkFont = isDarkFont
        return this
    }

    /**
     * The mode reaches setSoftInputMode only while enable is true. It defaults to resizing the
     * window when the keyboard opens.
     */
    fun keyboardEnable(enable: Boolean, mode: Int = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE): ImmersionBar {
        isKeyboardEnable = enable
        keyboardMode = mode
        return this
    }

    fun fitsSystemWindows(fits: Boolean): ImmersionBar {
        isFits = fits
        return this
    }

    fun transparentStatusBar(): ImmersionBar {
        isTransparent = true
        return this
    }

    fun navigationBarColor(color: Int): ImmersionBar {
        navigationColor = color
        return this
    }

    fun init() {
        val window = activity.window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The platform's statusBarColor takes effect only with the system-bar-backgrounds flag
            // set and translucent status cleared, so both flag changes come before the colour is
            // set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (isTransparent) window.statusBarColor = Color.TRANSPARENT
            navigationColor?.let { window.navigationBarColor = it }
        }
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Content is laid out under the status bar only when the bar is transparent and not
        // fitting. With fits set, the content's first child pads itself below the bar instead (see
        // below).
        if (isTransparent && !isFits) flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (isDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // This is a plain assignment, so it replaces any systemUiVisibility flags set earlier on
        // this decor view rather than adding to them.
        window.decorView.systemUiVisibility = flags
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        content?.getChildAt(0)?.fitsSystemWindows = isFits
        if (isKeyboardEnable) window.setSoftInputMode(keyboardMode)
    }
}
