// Stand-in for SmartRefreshLayout 1.x: the states that a pull and a release move the layout through.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library has more states, such as RefreshFinish.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullUpToLoad,
    ReleaseToLoad,
    Loading
}
