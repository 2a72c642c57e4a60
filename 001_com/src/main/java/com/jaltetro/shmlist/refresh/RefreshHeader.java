/*
 * Serves as the refresh layout's pull header: a light grey block at least 60 dp high, returned as
 * its own view. Each state change the layout reports goes on to the listener set through
 * setOnStateChangedListener. With no listener set, the change is dropped, and the block draws the
 * same for every state.
 */
package com.jaltetro.shmlist.refresh;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.util.ScreenUtils;

/**
 * The pull-to-refresh indicator above the list: a plain block that hands each state change on.
 */
public class RefreshHeader extends View implements com.scwang.smartrefresh.layout.api.RefreshHeader {
    private IRefreshStateChangedListener listener;

    public RefreshHeader(Context context) {
        super(context);
        setMinimumHeight(ScreenUtils.dp2px(60));
        setBackgroundColor(Color.LTGRAY);
    }

    public void setOnStateChangedListener(IRefreshStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (listener != null) {
            listener.onStateChanged(refreshLayout, oldState, newState);
        }
    }
}
