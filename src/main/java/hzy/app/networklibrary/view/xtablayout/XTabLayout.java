/*
 * A horizontally scrolling strip of tabs that mirrors a ViewPager in both directions.
 * setupWithViewPager builds one Tab per adapter page into tabStrip. A tab click and a pager page
 * change both end in selectTab. selectTab updates the shared selectedTab, recolours the tabs,
 * scrolls the chosen tab to the centre, informs the listener and, for clicks only, moves the
 * pager. The strip's own dispatchDraw paints the underline below whichever tab is selectedTab at
 * draw time, so a state change only has to invalidate it.
 */
package hzy.app.networklibrary.view.xtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import hzy.app.networklibrary.R;

/**
 * A strip of tabs kept in step with a ViewPager. A tab shows its page title, or the custom view
 * set on it; the selected tab is marked by its text colour and an underline (none on the main
 * bottom tabs, whose custom views show their own selected state). MODE_FIXED shares the width
 * between the tabs, MODE_SCROLLABLE lets them scroll.
 */
public class XTabLayout extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    /**
     * Holds the tab views in position order, parallel to tabs.
     */
    private final LinearLayout tabStrip;
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int textColor;
    private final int selectedTextColor;
    /**
     * Null until a pager with at least one page is set up; the underline is drawn only while it is
     * set.
     */
    private Tab selectedTab;
    private int tabMode = MODE_FIXED;
    private boolean isMainTab;
    private OnTabSelectedListener onTabSelectedListener;
    private ViewPager viewPager;
    /**
     * Handles pager-driven selection. Positions outside the tabs are ignored, and fromPager true
     * keeps selectTab from moving the pager back.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position >= 0 && position < tabs.size()) {
                selectTab(tabs.get(position), true);
            }
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the scroll view's width, which MODE_FIXED needs for its weights
        // to fill the row.
        setFillViewport(true);
        tabStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                if (!isMainTab && selectedTab != null) {
                    View view = selectedTab.mView;
                    // A rectangle indicatorHeight high along the bottom edge of the strip, from
                    // the selected tab's left to its right. It is drawn after the children, so it
                    // lies on top of them.
                    canvas.drawRect(view.getLeft(), getHeight() - indicatorHeight, view.getRight(), getHeight(),
                            indicatorPaint);
                }
            }
        };
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 2 dp in pixels, e.g. 4 px at density 2.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,
                getResources().getDisplayMetrics());
        selectedTextColor = ContextCompat.getColor(context, R.color.main_color);
        textColor = ContextCompat.getColor(context, R.color.gray_3);
        indicatorPaint.setColor(selectedTextColor);
    }

    /**
     * Marks the bottom navigation tabs of the main screen: no underline.
     */
    public void setMainTab(boolean isMainTab) {
        this.isMainTab = isMainTab;
        tabStrip.invalidate();
    }

    public void setTabMode(int tabMode) {
        this.tabMode = tabMode;
        // Existing tabs get new layout parameters at once; tabs built later read tabMode through
        // tabLayoutParams.
        for (Tab tab : tabs) {
            tab.mView.setLayoutParams(tabLayoutParams());
        }
    }

    public int getTabMode() {
        return tabMode;
    }

    @Nullable
    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    /**
     * One tab per page of the pager's adapter, titled with its page title; selecting a tab shows
     * its page and turning a page selects its tab.
     */
    public void setupWithViewPager(@Nullable ViewPager pager) {
        // Detaches from the previous pager so it no longer drives this strip.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        tabStrip.removeAllViews();
        tabs.clear();
        selectedTab = null;
        // A null pager leaves an empty strip with nothing selected.
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageChangeListener);
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gets no tabs.
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(i);
            tab.setText(adapter.getPageTitle(i));
            tabs.add(tab);
            tabStrip.addView(tab.mView, tabLayoutParams());
        }
        if (count > 0) {
            // The first tab is set directly rather than through selectTab, so the listener hears
            // nothing and the pager stays where it is. The min keeps the index inside the tabs.
            int current = Math.min(pager.getCurrentItem(), count - 1);
            selectedTab = tabs.get(current);
            updateSelectedState();
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        // MODE_FIXED gives each tab zero width and weight 1, so all tabs share the width equally.
        // MODE_SCROLLABLE makes each tab as wide as its content.
        return tabMode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void updateSelectedState() {
        for (Tab tab : tabs) {
            boolean selected = tab == selectedTab;
            tab.mView.setSelected(selected);
            tab.textView.setTextColor(selected ? selectedTextColor : textColor);
        }
        // Redraws the underline under the new tab.
        tabStrip.invalidate();
    }

    /**
     * The listener hears of the change first; the pager follows the tab that is still selected
     * once the listener returns (a listener may select another tab instead).
     */
    private void selectTab(Tab tab, boolean fromPager) {
        Tab old = selectedTab;
        // Selecting the selected tab again only reports onTabReselected, and only for a click or
        // select(), not for a page change.
        if (tab == old) {
            if (!fromPager && onTabSelectedListener != null) {
                onTabSelectedListener.onTabReselected(tab);
            }
            return;
        }
        selectedTab = tab;
        updateSelectedState();
        // Only a laid-out tab is scrolled to, and the target centres it. E.g. a 100 px tab at left
        // 300 in a 400 px view scrolls to 150.
        if (tab.mView.getWidth() > 0) {
            smoothScrollTo(tab.mView.getLeft() - (getWidth() - tab.mView.getWidth()) / 2, 0);
        }
        if (onTabSelectedListener != null) {
            // onTabUnselected for the old tab comes before onTabSelected for the new one; the
            // first selection has no old tab.
            if (old != null) {
                onTabSelectedListener.onTabUnselected(old);
            }
            onTabSelectedListener.onTabSelected(tab);
        }
        // Skipped when the pager already shows the page. Otherwise the page change this causes
        // reaches selectTab with this tab already selected and returns at once.
        if (!fromPager && selectedTab == tab && viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
    }

    public final class Tab {
        /** The view of the tab in the strip; it holds the title or the custom view. */
        public final FrameLayout mView;
        private final TextView textView;
        private final int position;
        private View customView;

        Tab(int position) {
            this.position = position;
            mView = new FrameLayout(getContext());
            // 12 dp of horizontal padding on each side of the tab content.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,
                    getResources().getDisplayMetrics());
            mView.setPadding(padding, 0, padding, 0);
            textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            textView.setSingleLine();
            mView.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // A tap counts as a user selection, so the pager follows it.
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public int getPosition() {
            return position;
        }

        void setText(CharSequence text) {
            textView.setText(text);
        }

        public View getCustomView() {
            return customView;
        }

        /**
         * The custom view takes the place of the title.
         */
        public void setCustomView(View view) {
            // Only one custom view is kept; passing null removes the old one and brings the title
            // back.
            if (customView != null) {
                mView.removeView(customView);
            }
            customView = view;
            textView.setVisibility(view == null ? View.VISIBLE : View.GONE);
            if (view != null) {
                mView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }

        public void select() {
            selectTab(this, false);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(@NonNull Tab tab);

        void onTabUnselected(@NonNull Tab tab);

        void onTabReselected(@NonNull Tab tab);
    }
}
