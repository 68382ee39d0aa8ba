/*
 * Detects the soft keyboard opening and closing by watching where one view's bottom edge sits on
 * screen after each layout pass, then reports the change to a dialog fragment or activity.
 * addOnSoftKeyBoardVisibleListener stores the view and attaches the listener, and removeListener
 * later detaches it from that same view. The listener keeps two values: beginBotValue, the first
 * bottom seen, and lastLocationHeight, the previous bottom. A shift larger than a sixth of the
 * screen height counts as the keyboard.
 */
package hzy.app.networklibrary.util.keyboard

import android.view.View
import android.view.ViewTreeObserver
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import kotlin.math.abs

class KeyBoardUtil {


    private var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private var globalLayoutView: View? = null

    /**
     * Bottom Y from the first layout pass, used as the keyboard-hidden baseline; 0 means not
     * captured yet.
     */
    private var beginBotValue = 0

    /**
     * When true, a move between two positions that are both off the baseline is measured from the
     * baseline rather than from the previous position.
     */
    var isNeedChangeHeight = true

    // 上一次view底部的位置，-1表示尚未记录
    private var lastLocationHeight = -1

    fun removeListener() {
        globalLayoutView?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    fun addOnSoftKeyBoardVisibleListener(activity: BaseActivity, view: View, fragment: BaseDialogFragment? = null) {
        globalLayoutView = view
        try {
            val sharedPreHeight = AppUtil.getKeyBoardHeight()
            LogUtil.show(" sharedPreHeight:$sharedPreHeight", "location")
            onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val posArray = IntArray(2)
                    //view在屏幕中的X、Y坐标。此处单位为像素
                    view.getLocationOnScreen(posArray)
                    //view底部在屏幕中的Y坐标
                    val bot = posArray[1] + view.height
                    if (beginBotValue == 0) {
                        beginBotValue = bot
                    }

                    //屏幕高度
                    val screenHeight = AppUtil.displayH
                    LogUtil.show("posArray[0]:" + posArray[0] + "=======posArray[1]:" + posArray[1] + "===lastLocationHeight:" + lastLocationHeight
                            + "======bot:" + bot + "==screenHeight/6=" + screenHeight / 6 + "====beginBotValue:" + beginBotValue, "keyboardHeight")
                    // 键盘弹出
                    if (lastLocationHeight != -1) {
                        // Positive means the bottom moved down, so the keyboard is hiding;
                        // negative means it moved up, so the keyboard is showing.
                        var keyBoardHeight = bot - lastLocationHeight
                        // Example: baseline 2000, last 1200, now 1400 gives a difference of 200,
                        // under the 400 threshold of a 2400 screen; measured from the baseline it
                        // becomes -600, reported as shown with height 600. Both branches assign
                        // the same value.
                        if (isNeedChangeHeight && lastLocationHeight != beginBotValue && bot != beginBotValue) {
                            if (keyBoardHeight > 0) {
                                LogUtil.show("键盘高度变小", "keyboardHeight")
                                keyBoardHeight = bot - beginBotValue

                            } else {
                                LogUtil.show("键盘高度变大", "keyboardHeight")
                                keyBoardHeight = bot - beginBotValue

                            }


                        }

                        val height = abs(keyBoardHeight)

                        if (height > screenHeight / 6) {
                            LogUtil.show("软键盘是否弹出：" + (keyBoardHeight < 0) + "软键盘高度：" + height, "keyboardHeight")
                            // The fragment gets the call when it is non-null, and the activity
                            // gets it only otherwise.
                            fragment?.showKeyBoard(if (keyBoardHeight >= 0) false else true, height)

                                    ?: activity.showKeyBoard(if (keyBoardHeight >= 0) false else true, height)
                            AppUtil.keyboardHeight = height
                        }

                    }
                    // Recorded on every pass, including passes under the threshold, so the next
                    // difference is taken against this layout.
                    lastLocationHeight = bot

                }
            }
            view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
