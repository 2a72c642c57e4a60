// Stand-in for React Native: a ReadableArray kept in a Java list.
package com.facebook.react.bridge;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements WritableArray {
    private final List<Object> mBacking = new ArrayList<>();

    public static JavaOnlyArray from(List<?> list) {
        JavaOnlyArray result = new JavaOnlyArray();
        for (Object value : list) {
            // Unlike React Native's JavaOnlyArray.from, which keeps values as given, each value is
            // converted here, so an int becomes a Double.
            result.mBacking.add(Arguments.toReadable(value));
        }
        return result;
    }

    static JavaOnlyArray from(JSONArray json) throws JSONException {
        JavaOnlyArray result = new JavaOnlyArray();
        for (int i = 0; i < json.length(); i++) {
            result.mBacking.add(Arguments.fromJson(json.get(i)));
        }
        return result;
    }

    @Override
    public int size() {
        return mBacking.size();
    }

    @Override
    public int getInt(int index) {
        return ((Number) mBacking.get(index)).intValue();
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mBacking.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) mBacking.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : mBacking) {
            result.add(Arguments.toJava(value));
        }
        return result;
    }

    @Override
    public String toString() {
        return new JSONArray(toArrayList()).toString();
    }
}
