// Stand-in for SmartRefreshLayout 1.x: the view shown below the content while it is pulled up
// and loading more; it is told every state change.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {
    View getView();

    /**
     * The library's footer is also told onMoving and onFinish.
     */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
