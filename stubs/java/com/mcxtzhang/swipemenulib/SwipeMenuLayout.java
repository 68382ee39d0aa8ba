// Stand-in for the SwipeMenuLayout list-item swipe menu, which is not served here: a plain
// ViewGroup. The first child is the item, as wide as the layout; the other children are the menu,
// laid out in a row to its right and hidden while it is closed. While swipe is enabled, a
// horizontal drag on the item opens the menu or closes it again; quickClose(), or a tap anywhere
// but on the open menu, closes it.
package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Unlike the library, which reads its swipeEnable, ios and leftSwipe attributes from the layout
 * XML, animates the menu open and shut and weighs fling speed, this stub ignores those attributes,
 * shows its menu only on the right and snaps on release by distance alone.
 */
public class SwipeMenuLayout extends ViewGroup {
    private boolean swipeEnable = true;
    private final int touchSlop;
    private float downX;
    private int downScroll;
    private boolean dragging;
    /** The row whose menu is open. */
    private static SwipeMenuLayout openRow;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
        if (!enable) quickClose();
    }

    public void quickClose() {
        if (openRow == this) openRow = null;
        scrollTo(0, 0);
        showMenu(false);
    }

    private void showMenu(boolean shown) {
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) child.setVisibility(shown ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showMenu(false);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            } else {
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // a touch that starts anywhere but on the open menu closes it, and goes no further
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && openRow != null
                && (openRow != this || ev.getX() < getWidth() - menuWidth())) {
            openRow.quickClose();
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downScroll = getScrollX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) return super.onTouchEvent(ev);
        int scroll = Math.max(0, Math.min(menuWidth(), downScroll + (int) (downX - ev.getX())));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                showMenu(true);
                scrollTo(scroll, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With a 200px menu, a release at scroll 120 opens it fully to 200 and one at 80
                // closes it, whereas the library would also open it on a fast enough fling.
                if (scroll > menuWidth() / 2) {
                    scrollTo(menuWidth(), 0);
                    openRow = this;
                } else {
                    quickClose();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
