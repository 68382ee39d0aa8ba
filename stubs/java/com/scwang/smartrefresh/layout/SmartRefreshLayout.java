// Stand-in for the SmartRefreshLayout pull-to-refresh library (1.0 API), which is not served here:
// a FrameLayout around its content (the first child). Pulling the content down past its top starts
// a refresh and pulling it up past its end a load-more (each while enabled and none is running);
// the listener is called, and the caller's finishRefresh / finishLoadmore ends it. No header or
// footer is drawn; the content follows the finger while pulled.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private float headerMaxDragRate = 2.5f;
    private int state = IDLE;
    private final int touchSlop;
    /** Pull distance that starts a refresh or load-more, 60dp. */
    private final float trigger;
    private float downY;
    private boolean pulling;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 60 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (!enableRefresh || state != IDLE) return false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                start(REFRESHING);
            }
        }, delayed);
        return true;
    }

    private void start(int what) {
        if (state != IDLE) return;
        state = what;
        if (what == REFRESHING && refreshListener != null) refreshListener.onRefresh(this);
        if (what == LOADING && loadmoreListener != null) loadmoreListener.onLoadmore(this);
    }

    @Override
    public void finishRefresh() {
        if (state == REFRESHING) state = IDLE;
    }

    @Override
    public void finishLoadmore() {
        if (state == LOADING) state = IDLE;
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    @Override
    public boolean isEnableLoadmore() {
        return enableLoadmore;
    }

    /** How far the content follows the finger, as a multiple of the pull distance that triggers. */
    @Override
    public void setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
    }

    @Override
    public float getHeaderMaxDragRate() {
        return headerMaxDragRate;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Whether a pull of dy (down positive) would start something. */
    private boolean canPull(float dy) {
        View content = content();
        if (state != IDLE || content == null) return false;
        if (dy > 0) return enableRefresh && !content.canScrollVertically(-1);
        return enableLoadmore && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            pulling = Math.abs(dy) > touchSlop && canPull(dy);
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) pulling = Math.abs(dy) > touchSlop && canPull(dy);
                if (pulling && content != null) {
                    float max = trigger * headerMaxDragRate;
                    content.setTranslationY(Math.max(-max, Math.min(max, dy / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) content.setTranslationY(0);
                if (pulling && ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= trigger && canPull(dy)) {
                    start(dy > 0 ? REFRESHING : LOADING);
                }
                pulling = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
