package hzy.app.networklibrary.util.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import hzy.app.networklibrary.R;
import hzy.app.networklibrary.util.AppUtil;
import hzy.app.networklibrary.util.LogUtil;

/**
 * 计算键盘高度
 */
public class KeyboardHeightProvider extends PopupWindow {

    private int beginBotValue;//初始界面底部位置。有虚拟按键的界面，bot值包含了虚拟按键的高度，所以会比实际高几十像素
    private View popupView;
    private View parentView;
    private int lastLocationHeight = -1;
    private Activity activity;
    private KeyboardHeightObserver observer;

    /**
     * Creates an instance of this class.
     *
     * @param activity   The native activity.
     * @param observer   The listener which's callback function will be called when the keyboard
     *                   height has changed.
     */
    public KeyboardHeightProvider(Activity activity, KeyboardHeightObserver observer) {
        super(activity);
        this.observer = observer;
        this.activity = activity;

        LayoutInflater inflator = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater, popupView stays null, and start() and the layout listener then do
        // nothing.
        if (inflator == null) {
            return;
        }
        this.popupView = inflator.inflate(R.layout.keyboard_popupwindow, null, false);
        setContentView(popupView);

        // Make keyboard up resizes the popup window.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Keyboard mode.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        parentView = this.activity.findViewById(android.R.id.content);

        // Zero width keeps the popup from covering the activity. Full height plus ADJUST_RESIZE
        // lets its bottom follow the keyboard's top edge.
        setWidth(0);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);

        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (popupView != null) {
                    handleOnGlobalLayout();
                }
            }
        });
    }

    /**
     * Start the KeyboardHeightProvider, this must be called after the onResume of the Activity.
     * PopupWindows are not allowed to be registered before the onResume has finished of the
     * Activity.
     */
    public void start() {
        if (parentView == null || popupView == null) {
            return;
        }
        // Posted so it runs once the content view is attached. Without a window token, showing a
        // popup fails.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                if (!isShowing() && parentView.getWindowToken() != null) {
                    setBackgroundDrawable(new ColorDrawable(0));
                    showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
                }
            }
        });
    }

    /**
     * Close the keyboard height provider,
     * this provider will not be used anymore.
     */
    public void close() {
        // The observer is cleared first so no callback fires while or after dismissing.
        this.observer = null;
        dismiss();
    }

    /**
     * Popup window itself is as big as the window of the Activity.
     * The keyboard height is derived from how far the popup view bottom
     * moves away from its initial position.
     */
    private void handleOnGlobalLayout() {
        int[] locations = new int[2];
        popupView.getLocationOnScreen(locations);
        int bot = locations[1] + popupView.getHeight();
        //初始界面底部位置。有虚拟按键的界面，bot值包含了虚拟按键的高度，所以会比实际高几十像素
        if (beginBotValue == 0) {
            beginBotValue = bot;
        }

        int screenHeight = AppUtil.INSTANCE.getDisplayH();
        LogUtil.INSTANCE.show("locations[0]" + locations[0] + "===beginBotValue:" + beginBotValue + "=======locations[1]:" + locations[1] +
                "===lastLocationHeight:" + lastLocationHeight + "======bot:" + bot + "====screenHeight:" + screenHeight + "===screenHeight/6:" + screenHeight / 6 +
                "===bot-lastLocationHeight:" + (bot - lastLocationHeight), "keyboardHeight");

        // The first layout only records a position. Heights come from later changes.
        if (lastLocationHeight != -1) {
            int distanceHeight = bot - lastLocationHeight;

            // When neither the previous nor the current bottom is the baseline, the keyboard only
            // changed size. Both branches then measure from the baseline, not from the last
            // position.
            if (lastLocationHeight!=beginBotValue && bot!=beginBotValue) {
                if (distanceHeight > 0) {
                    //键盘高度变小
                    LogUtil.INSTANCE.show("键盘高度变小", "keyboardHeight");

                    distanceHeight = bot - beginBotValue;
                } else {
                    //键盘高度变大
                    LogUtil.INSTANCE.show("键盘高度变大", "keyboardHeight");
                    distanceHeight = bot - beginBotValue;
                }
            }

            // A negative distance means the bottom moved up, i.e. the keyboard is shown. E.g.
            // baseline 1920, bot 1100 gives -820, which means shown with height 820.
            int keyboardHeight = Math.abs(distanceHeight);

            //将最小显示高度定为临界值
            if (keyboardHeight > screenHeight / 6) {
                LogUtil.INSTANCE.show("软键盘是否弹出：" + (distanceHeight < 0) + "软键盘高度：" + keyboardHeight, "keyboardHeight");
                notifyKeyboardHeightChanged(distanceHeight < 0, keyboardHeight);
                AppUtil.INSTANCE.setKeyboardHeight(keyboardHeight);
            }
        }
        // Recorded on every layout, including the first and the ignored ones.
        lastLocationHeight = bot;
    }

    private void notifyKeyboardHeightChanged(boolean isShow, int height) {
        if (observer != null) {
            observer.onKeyboardHeightChanged(isShow, height);
        }
    }

    public interface KeyboardHeightObserver {
        /**
         * Called when the keyboard height has changed.
         *
         * @param isShow  Whether the keyboard has been opened
         * @param height  The height of the keyboard in pixels
         */
        void onKeyboardHeightChanged(boolean isShow, int height);
    }

}
