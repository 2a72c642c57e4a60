package com.elvenor.advlib.__remote__.ui.banner.json2view.view.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvenor.advlib.__remote__.core.proto.utils.ContextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the library's in-app broadcasts; actionMap names the actions the host listens for.
 */
public class LocalBroadCastMgr {

    /**
     * Public and mutable; the host reads the action strings from it by key.
     */
    public static Map<String, String> actionMap = new HashMap<>();

    static {
        actionMap.put("action_special_task", "com.elvenor.advlib.special_task");
    }

    /**
     * Without a context (no activity is up) the app's context is used.
     */
    public static void sendMessage(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.putExtras(extras);
        // LocalBroadcastManager reaches only receivers registered with it in this process,
        // delivered later on the main thread.
        LocalBroadcastManager.getInstance(context != null ? context : ContextUtils.getAppContext()).sendBroadcast(intent);
    }
}
