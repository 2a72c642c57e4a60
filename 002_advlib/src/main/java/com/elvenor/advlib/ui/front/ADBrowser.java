package com.elvenor.advlib.ui.front;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The library's in-app page.
 */
public class ADBrowser extends Activity {

    /**
     * An inner link aiclkdp://nsdk_innerlink/ACTIVITY_CLASS//PAYLOAD opens the library's Activity
     * that it names, with the link as the Intent's data.
     */
    public static Intent getAiclkDpIntent(Context context, String url) {
        Uri uri = Uri.parse(url);
        return new Intent(Intent.ACTION_VIEW, uri).setClassName(context, uri.getPathSegments().get(0));
    }
}
