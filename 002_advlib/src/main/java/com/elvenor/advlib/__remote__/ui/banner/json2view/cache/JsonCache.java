package com.elvenor.advlib.__remote__.ui.banner.json2view.cache;

import android.util.Log;

import com.elvenor.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JSON styles by id. The library ships them as resources (advlib/styles/ID.json); each is read
 * once and kept.
 */
public class JsonCache {

    private static final Map<String, JsonStyleBean> CACHE = new ConcurrentHashMap<>();

    /**
     * The style with this id, or null when there is none.
     */
    public static JsonStyleBean hasLocalJsonWithRecode(String styleId) {
        return hasLocalJsonWithRecode(styleId, 0, null);
    }

    /**
     * The style with this id if its version is at least version, else defaultStyle.
     */
    public static JsonStyleBean hasLocalJsonWithRecode(String styleId, int version, JsonStyleBean defaultStyle) {
        // ConcurrentHashMap rejects null keys, so a null id goes straight to defaultStyle.
        JsonStyleBean bean = styleId == null ? null : CACHE.get(styleId);
        // Only found styles are cached; a missing or unreadable resource is tried again on every
        // call.
        if (bean == null && styleId != null && (bean = load(styleId)) != null) {
            CACHE.put(styleId, bean);
        }
        // The one-argument overload asks for version 0, so any style found is returned.
        return bean != null && bean.getVersion() >= version ? bean : defaultStyle;
    }

    private static JsonStyleBean load(String styleId) {
        try (InputStream in = JsonCache.class.getClassLoader().getResourceAsStream("advlib/styles/" + styleId + ".json")) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            String json = out.toString("UTF-8");
            // The JSON is parsed once here for its version, so malformed JSON yields null and is
            // never cached.
            return new JsonStyleBean(styleId, new JSONObject(json).optInt("version"), json);
        } catch (Exception e) {
            Log.w("JsonCache", "style " + styleId + " can't be read", e);
            return null;
        }
    }
}
