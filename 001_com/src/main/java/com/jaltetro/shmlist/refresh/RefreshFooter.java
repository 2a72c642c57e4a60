/*
 * Serves as the refresh layout's load-more footer: a centred text at least 60 dp high that is
 * handed to the layout as its own view. The layout reports each state transition through
 * onStateChanged, and the footer passes it on to the listener, if one is set. That listener can
 * change the shown line through setTxt.
 */
package com.jaltetro.shmlist.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.util.ScreenUtils;

/**
 * The load-more line below the list: a text that hands each state change on.
 */
public class RefreshFooter extends TextView implements com.scwang.smartrefresh.layout.api.RefreshFooter {
    private IRefreshStateChangedListener listener;

    public RefreshFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinimumHeight(ScreenUtils.dp2px(60));
    }

    public void setOnStateChangedListener(IRefreshStateChangedListener listener) {
        this.listener = listener;
    }

    public void setTxt(String text) {
        setText(text);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // With no listener set, state changes are ignored and the text stays as it was.
        if (listener != null) {
            listener.onStateChanged(refreshLayout, oldState, newState);
        }
    }
}
