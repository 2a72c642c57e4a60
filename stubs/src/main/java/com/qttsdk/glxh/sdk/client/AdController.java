// Stand-in for the GuangHui ad SDK: an ad that the SDK shows by itself, built from the ad's raw JSON.
package com.qttsdk.glxh.sdk.client;

import org.json.JSONObject;

public class AdController {
    private final JSONObject raw;

    public AdController(JSONObject raw) {
        this.raw = raw;
    }

    public AdExtras getAdExtras() {
        return new AdExtras(raw);
    }
}
