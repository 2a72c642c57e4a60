package com.jaltetro.shmlist.animated;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A container that JS moves by scrolling it; a list inside it puts it back when scrolled to the top.
 */
public class SHMAnimatedView extends FrameLayout {

    /**
     * Created from code only; no XML constructor is declared.
     */
    public SHMAnimatedView(Context context) {
        super(context);
    }
}
