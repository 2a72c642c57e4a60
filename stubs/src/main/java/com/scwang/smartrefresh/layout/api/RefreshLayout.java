// Stand-in for SmartRefreshLayout 1.x: the layout as its listeners, header and footer see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /**
     * Returns void here; the library returns the RefreshLayout for chaining.
     */
    void finishRefresh(int delayed);

    void finishLoadMore(int delayed);
}
