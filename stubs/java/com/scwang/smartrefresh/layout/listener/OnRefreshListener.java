// Part of the stand-in for the SmartRefreshLayout pull-to-refresh library (1.0 API), which is not
// served here: told when a refresh starts (see SmartRefreshLayout).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
