package app.push;

import android.content.Context;

import com.brinotia.innotechpush.PushMessageReceiver;

import app.util.DebugLogger;

/**
 * Receives what the push SDK hands the app.
 */
public class PushReceiver extends PushMessageReceiver {
    @Override
    public void onNotificationClicked(Context context, String message) {
        // A tap on a push notification, logged with "push:click".
        DebugLogger.logInfo(message, "push:click");
    }
}
