/*
 * The callback that RefreshHeader and RefreshFooter forward each refresh state change to, with the
 * layout and both states.
 */
package com.jaltetro.shmlist.refresh;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface IRefreshStateChangedListener {
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
