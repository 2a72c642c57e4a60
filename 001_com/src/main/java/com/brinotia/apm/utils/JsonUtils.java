package com.brinotia.apm.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * JSON through Gson; private fields are written too, and numbers read into an Object come back as
 * Double.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Returns null for a null json or one that doesn't read as the given type.
     */
    public static <T> T fromJson(String json, TypeToken<T> type) {
        try {
            // Gson gives null for a null or empty json; JsonSyntaxException is a
            // JsonParseException, so malformed text is caught too.
            return GSON.fromJson(json, type.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
