// Stand-in for SmartRefreshLayout 1.x: the view shown above the content while it is pulled down
// and refreshing; it is told every state change.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();

    /**
     * The library's header is also told onMoving and onFinish.
     */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
