// Stand-in for the push SDK: the calls that the app makes once push is set up.
package com.brinotia.innotechpush;

import android.app.Activity;
import android.content.Context;

import com.brinotia.innotechpush.callback.RequestCallback;

public class BrinotiaPushMethod {
    /**
     * The launch intent's extra that holds the message of a tapped notification.
     */
    public static final String EXTRA_MESSAGE = "push_message";

    /**
     * Called by the launcher Activity: a notification tap that opened the app reaches the receiver.
     */
    public static void launcher(Activity activity) {
        String message = activity.getIntent() == null ? null : activity.getIntent().getStringExtra(EXTRA_MESSAGE);
        if (message != null) {
            BrinotiaPushManager.getInstance().deliver(activity.getApplicationContext(), message);
        }
    }

    /**
     * Ties this device to alias once push has started; before that the request fails.
     */
    public static void setAlias(Context context, String alias, RequestCallback callback) {
        if (BrinotiaPushManager.getInstance().started) {
            callback.onSuccess(alias);
        } else {
            callback.onFail("push has not started");
        }
    }
}
