// Stand-in for the GuangHui ad SDK: the extras of an ad, read from its raw JSON by dotted key ("ext.ECPM").
package com.qttsdk.glxh.sdk.client;

import org.json.JSONObject;

public class AdExtras {
    private final JSONObject raw;

    AdExtras(JSONObject raw) {
        this.raw = raw;
    }

    public String getStringExtra(String key, String defaultValue) {
        Object value = raw;
        for (String name : key.split("\\.")) {
            value = value instanceof JSONObject ? ((JSONObject) value).opt(name) : null;
        }
        return value == null || value == JSONObject.NULL ? defaultValue : String.valueOf(value);
    }
}
