/*
 * Flows the visible children left to right in rows, starting a new row when the next child is
 * wider than the space left in the current one. onMeasure measures every child; when the height is
 * not fixed, it runs the same row rule in getDesiredHeight to get the height. onLayout then
 * repeats that rule to place each child. Both passes set isNeedMultiLine when a child wraps, and
 * in single-line mode they stop at that child.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoLineLayout extends ViewGroup {

    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

    public AutoLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLineLayout(Context context) {
        this(context, null);
    }

    /**
     * When true, setChildFrame mirrors each child horizontally, so rows fill from the right edge.
     */
    private boolean isGravityRight = false;

    public boolean isGravityRight() {
        return isGravityRight;
    }

    public void setGravityRight(boolean isGravityRight) {
        this.isGravityRight = isGravityRight;
    }

    /**
     * Set to true by measure or layout when a child does not fit in its row; neither pass sets it
     * back to false.
     */
    private boolean isNeedMultiLine;

    public boolean isNeedMultiLine() {
        return isNeedMultiLine;
    }

    public void setNeedMultiLine(boolean isNeedMultiLine) {
        this.isNeedMultiLine = isNeedMultiLine;
    }

    /**
     * When true, both passes stop at the first child that would wrap, so that child and all later
     * ones are neither counted in the height nor laid out.
     */
    private boolean isNeedSingleLine;

    public boolean isNeedSingleLine() {
        return isNeedSingleLine;
    }

    public void setNeedSingleLine(boolean isNeedSingleLine) {
        this.isNeedSingleLine = isNeedSingleLine;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutHorizontal();
    }

    private void layoutHorizontal() {
        final int count = getChildCount();
        int lineContentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        int rowTop = getPaddingTop();
        int rowLeft = getPaddingLeft();

        // 未使用的容器空间
        int remainingContainerWidth = lineContentWidth;
        int maxLineHeight = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Example: a 200px row with 150px used has 50 left, so a 60px child wraps. A child
            // wider than the whole row still gets a row of its own and overflows. If it is the
            // first child, single-line mode stops before anything is placed.
            if (remainingContainerWidth < childWidth) {// 换行
                isNeedMultiLine = true;
                if (isNeedSingleLine) {
                    break;
                }
                // The next row starts below the tallest child of the finished row; rows have no
                // gap between them.
                rowTop += maxLineHeight;
                rowLeft = getPaddingLeft();
                maxLineHeight = 0;
                remainingContainerWidth = lineContentWidth;
            }

            // 设置子View的位置
            setChildFrame(child, rowLeft, rowTop, childWidth, childHeight);


            // 更新数据
            maxLineHeight = Math.max(maxLineHeight, childHeight);
            remainingContainerWidth -= childWidth;

            rowLeft += childWidth;
        }

    }

    private void setChildFrame(View child, int left, int top, int width, int height) {
        if (isGravityRight()) {
            // The left offset is measured from the right edge instead. Example: with a 300px
            // container, left 10 and width 50, the child spans 240 to 290.
            child.layout(getMeasuredWidth() - left - width, top, getMeasuredWidth() - left, top + height);
        } else {
            child.layout(left, top, left + width, top + height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
        }

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            int containerWidth = MeasureSpec.getSize(widthMeasureSpec);
            int containerHeight = getDesiredHeight(containerWidth);
            // EXACTLY makes the base measure take this computed height as it is.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(containerHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Must use the same wrap rule as layoutHorizontal, or the measured height won't match the
     * placed rows. Example: no padding, width 100, children 60/60/30 wide and 20/30/10 tall give
     * rows [60] and [60,30], so the height is 20 + 30 = 50.
     */
    private int getDesiredHeight(int containerWidth) {

        int lineContentWidth = containerWidth - getPaddingLeft() - getPaddingRight();		// 减掉左右内边距

        int containerHeight = getPaddingTop() + getPaddingBottom();
        int maxLineHeight = 0;
        int remainingContainerWidth = lineContentWidth;

        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView == null || childView.getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            if (remainingContainerWidth < childWidth) {
                isNeedMultiLine = true;
                if (isNeedSingleLine) {
                    break;
                }
                containerHeight += maxLineHeight;
                remainingContainerWidth = lineContentWidth;
                maxLineHeight = 0;
            }
            remainingContainerWidth -= childWidth;

            maxLineHeight = Math.max(childHeight, maxLineHeight);			// 更新本行高
        }

        // Adds the last row's height, which no wrap has counted yet. With no visible children,
        // only the padding remains.
        containerHeight += maxLineHeight;
        return containerHeight;
    }
}
