// Stand-in for the push SDK: what the app registers to be handed the push messages.
package com.brinotia.innotechpush;

import android.content.Context;

public abstract class PushMessageReceiver {
    /**
     * The message of the notification that the user tapped to open the app.
     */
    public abstract void onNotificationClicked(Context context, String message);
}
