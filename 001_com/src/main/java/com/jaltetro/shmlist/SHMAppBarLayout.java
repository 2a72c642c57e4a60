package com.jaltetro.shmlist;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The list's app bar: a space of the toolbar's height that folds away as the list scrolls up
 * (refresh_layout).
 */
public class SHMAppBarLayout extends AppBarLayout {

    /**
     * The constructor that XML inflation calls; no other is declared.
     */
    public SHMAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
