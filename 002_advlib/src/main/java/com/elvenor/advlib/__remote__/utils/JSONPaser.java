/*
 * Turns JSON into an object of the given class through Gson.
 */
package com.elvenor.advlib.__remote__.utils;

import com.google.gson.Gson;

public class JSONPaser {

    public static <T> T parseObject(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
