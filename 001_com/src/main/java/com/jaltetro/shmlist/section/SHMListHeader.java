package com.jaltetro.shmlist.section;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The JS views shown as the list's first cell, across all columns.
 */
public class SHMListHeader extends FrameLayout {

    /**
     * Created by HeaderManager from code; no XML constructor is declared.
     */
    public SHMListHeader(Context context) {
        super(context);
    }
}
