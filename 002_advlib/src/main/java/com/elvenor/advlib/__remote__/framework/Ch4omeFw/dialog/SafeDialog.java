package com.elvenor.advlib.__remote__.framework.Ch4omeFw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Window;

/**
 * A Dialog without a title bar that is not shown once its Activity is finishing or gone, and whose
 * dismiss does not fail when the window has already gone with the Activity.
 */
public class SafeDialog extends Dialog {

    private final Activity mActivity;

    public SafeDialog(Context context) {
        super(context);
        // With a non-Activity context, show does no lifecycle check.
        mActivity = context instanceof Activity ? (Activity) context : null;
        // Must come before any content is set on the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        // Showing over a finishing or destroyed Activity would fail with a BadTokenException.
        if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            Log.w("SafeDialog", "window already gone", e);
        }
    }
}
