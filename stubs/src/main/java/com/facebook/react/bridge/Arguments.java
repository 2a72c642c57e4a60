// Stand-in for React Native: turns Java maps and JSON into the bridge's maps and arrays.
package com.facebook.react.bridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray makeNativeArray(List<?> list) {
        return JavaOnlyArray.from(list == null ? new ArrayList<>() : list);
    }

    public static WritableMap makeNativeMap(Map<String, Object> map) {
        return JavaOnlyMap.from(map == null ? new HashMap<String, Object>() : map);
    }

    /**
     * Stand-in only: Java maps and lists become ReadableMap and ReadableArray.
     */
    @SuppressWarnings("unchecked")
    public static Object toReadable(Object value) {
        if (value instanceof Map) {
            return JavaOnlyMap.from((Map<String, ?>) value);
        }
        if (value instanceof List) {
            return JavaOnlyArray.from((List<?>) value);
        }
        // JS has one number type, so numbers cross the bridge as Double.
        return value instanceof Number ? (Object) ((Number) value).doubleValue() : value;
    }

    /**
     * Stand-in only: JSON objects and arrays become ReadableMap and ReadableArray.
     */
    public static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            return JavaOnlyMap.from((JSONObject) json);
        }
        if (json instanceof JSONArray) {
            return JavaOnlyArray.from((JSONArray) json);
        }
        return toReadable(json == JSONObject.NULL ? null : json);
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        return value instanceof ReadableArray ? ((ReadableArray) value).toArrayList() : value;
    }
}
