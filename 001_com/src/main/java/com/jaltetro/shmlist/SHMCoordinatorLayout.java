package com.jaltetro.shmlist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Holds the list's app bar and the list that scrolls under it (refresh_layout).
 */
public class SHMCoordinatorLayout extends CoordinatorLayout {

    /**
     * The constructor that XML inflation calls; no other is declared.
     */
    public SHMCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
