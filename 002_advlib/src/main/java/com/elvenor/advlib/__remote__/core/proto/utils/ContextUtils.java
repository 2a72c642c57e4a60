package com.elvenor.advlib.__remote__.core.proto.utils;

import android.content.Context;

public class ContextUtils {

    /**
     * The process's Application, as the framework keeps it, so the library needs no init call.
     */
    public static Context getAppContext() {
        try {
            // A hidden framework method, reached by reflection; any failure gives null.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
