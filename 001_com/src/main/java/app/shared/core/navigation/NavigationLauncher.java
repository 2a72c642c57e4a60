/*
 * Builds a geo: URI from the given coordinates and starts whichever activity handles it.
 */
package app.shared.core.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.ReactContext;

/**
 * Opens the maps app of the user's choice with directions to a point.
 */
public class NavigationLauncher {
    private final ReactContext mContext;

    public NavigationLauncher(ReactContext context) {
        mContext = context;
    }

    public void navigateTo(String lat, String lng) {
        Activity activity = mContext.getCurrentActivity();
        // Without a current activity the call starts from the React context, which needs
        // FLAG_ACTIVITY_NEW_TASK below.
        Context context = activity != null ? activity : mContext;
        // The strings go in unchanged: lat "31.2" and lng "121.5" give
        // "geo:31.2,121.5?q=31.2,121.5".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng));
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
