/*
 * Serializes any object to a JSON string with a fresh default Gson.
 */
package com.elvenor.advlib.__remote__.ui.incite;

import com.google.gson.Gson;

public class JsonUtils {

    public static String beanToJson(Object bean) {
        return new Gson().toJson(bean);
    }
}
