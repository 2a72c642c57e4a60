package com.elvenor.advlib.__remote__.ui.incite.taskcenter;

import android.content.Context;

import com.elvenor.advlib.__remote__.ui.banner.json2view.Paser;
import com.elvenor.advlib.core.ICliBundle;

import java.util.List;

/**
 * Several ads (one per ICliBundle) shown together in a view built from the JSON style
 * adslotStyle.
 */
public abstract class AggregateView {

    protected Context mContext;
    /**
     * Kept as passed, not copied; subclasses build their view from mAdslotStyle.
     */
    protected List<ICliBundle> mICliBundleList;
    protected String mAdslotStyle;

    public AggregateView(Context context, List<ICliBundle> iCliBundleList, String adslotStyle) {
        mContext = context;
        mICliBundleList = iCliBundleList;
        mAdslotStyle = adslotStyle;
    }

    /**
     * Builds the view and hands its root to listener.
     */
    public abstract void getView(Paser.OnViewListener listener);
}
