package com.jaltetro.shmlist.section;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The JS views shown as the list's last cell, across all columns.
 */
public class SHMListFooter extends FrameLayout {

    /**
     * Created by FooterManager from code; no XML constructor is declared.
     */
    public SHMListFooter(Context context) {
        super(context);
    }
}
