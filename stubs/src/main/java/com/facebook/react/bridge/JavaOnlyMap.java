// Stand-in for React Native: a ReadableMap/WritableMap kept in a Java map.
package com.facebook.react.bridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
    private final HashMap<String, Object> mBacking = new HashMap<>();

    /**
     * Nested maps and lists become JavaOnlyMap and JavaOnlyArray; other values are kept.
     */
    public static JavaOnlyMap from(Map<String, ?> map) {
        JavaOnlyMap result = new JavaOnlyMap();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            result.mBacking.put(entry.getKey(), Arguments.toReadable(entry.getValue()));
        }
        return result;
    }

    static JavaOnlyMap from(JSONObject json) throws JSONException {
        JavaOnlyMap result = new JavaOnlyMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            result.mBacking.put(key, Arguments.fromJson(json.get(key)));
        }
        return result;
    }

    @Override
    public boolean hasKey(String name) {
        return mBacking.containsKey(name);
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) mBacking.get(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) mBacking.get(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) mBacking.get(name)).intValue();
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        Iterator<String> keys = mBacking.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mBacking.put(key, value);
    }

    /**
     * JS has one number type, so numbers are kept as Double.
     */
    @Override
    public void putDouble(String key, double value) {
        mBacking.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mBacking.put(key, (double) value);
    }

    @Override
    public void putString(String key, String value) {
        mBacking.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        mBacking.put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        mBacking.put(key, value);
    }

    /**
     * Numbers come out as Double, as they do from JS.
     */
    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : mBacking.entrySet()) {
            // Nested maps and arrays become HashMap and ArrayList here, recursively; React
            // Native's toHashMap returns a shallow copy that keeps them as they are.
            result.put(entry.getKey(), Arguments.toJava(entry.getValue()));
        }
        return result;
    }

    @Override
    public String toString() {
        return new JSONObject(toHashMap()).toString();
    }
}
