// Part of the stand-in for the SmartRefreshLayout pull-to-refresh library (1.0 API), which is not
// served here: what the listeners are handed (see SmartRefreshLayout).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);

    /** Starts a refresh after delayed ms; false when refresh is off or one is running. */
    boolean autoRefresh(int delayed);

    void finishRefresh();

    void finishLoadmore();

    void setEnableRefresh(boolean enable);

    void setEnableLoadmore(boolean enable);

    boolean isEnableLoadmore();

    void setHeaderMaxDragRate(float rate);

    float getHeaderMaxDragRate();
}
