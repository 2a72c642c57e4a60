package com.elvenor.advlib.__remote__.ui.incite;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elvenor.advlib.__remote__.ui.banner.json2view.Paser;
import com.elvenor.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.elvenor.advlib.__remote__.ui.banner.json2view.cache.JsonCache;

public class ToastUtils {

    /**
     * Shows text (spans kept) for a short time, in the middle of the screen, in the view of the
     * JSON style styleId, whose TextView "toastText" takes the text; without that style, as a
     * plain toast.
     */
    public static void showShortHorizontal(Context context, CharSequence text, String styleId) {
        // A null styleId yields no style, and so a plain toast.
        JsonStyleBean style = JsonCache.hasLocalJsonWithRecode(styleId);
        // No parent, so the built view is not attached anywhere else before the toast takes it.
        Paser paser = new Paser(context);
        View view = style == null ? null : paser.json2vieWithRecode(style);
        Toast toast;
        // Falls back to a plain toast when the style can't be built or has no TextView
        // "toastText".
        if (view != null && paser.getViewById("toastText") instanceof TextView) {
            ((TextView) paser.getViewById("toastText")).setText(text);
            toast = new Toast(context);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
