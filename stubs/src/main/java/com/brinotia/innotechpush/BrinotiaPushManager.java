// Stand-in for the push SDK: starts once the app's id, key and hosts are set, and hands the
// receiver the messages; no push server is reached.
package com.brinotia.innotechpush;

import android.content.Context;
import android.text.TextUtils;

import com.brinotia.innotechpush.config.PushConstant;

public class BrinotiaPushManager {
    public static int pushIcon;
    private static final BrinotiaPushManager INSTANCE = new BrinotiaPushManager();

    volatile boolean started;
    private PushMessageReceiver receiver;
    private Context pendingContext;
    private String pendingMessage;

    public static BrinotiaPushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setPushRevicer(PushMessageReceiver pushReceiver) {
        receiver = pushReceiver;
        deliver(null, null);
    }

    public void initPushSDK(Context context) {
        if (PushConstant.appId <= 0 || TextUtils.isEmpty(PushConstant.appKey) || PushHostConfig.host == null) {
            throw new IllegalStateException("push app id, app key and host must be set first");
        }
        started = true;
    }

    /**
     * Hands the receiver the message of a tapped notification (the start plays the tap); a message
     * that comes before a receiver is set waits for it.
     */
    public synchronized void deliver(Context context, String message) {
        if (message != null) {
            pendingContext = context;
            pendingMessage = message;
        }
        if (receiver != null && pendingMessage != null) {
            receiver.onNotificationClicked(pendingContext, pendingMessage);
            pendingMessage = null;
        }
    }
}
