package com.elvenor.advlib.__remote__.ui.incite;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small GET client: the request runs on a worker thread and the callback on the main thread.
 * The system property "advlib.server" (e.g. "http://127.0.0.1:8080"), when set, takes the place
 * of the scheme and host of every URL, so the library can be pointed at a local server.
 */
public class HttpLite {

    private static final HttpLite INSTANCE = new HttpLite();
    /**
     * Own pool, apart from ImageLoaderHelper's; a thread per concurrent request.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpLite get() {
        return INSTANCE;
    }

    public <T> void doGet(String url, Map<String, String> params, HttpCallback<T> callback) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null value becomes an empty parameter rather than the text "null".
                builder.appendQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        // Rewritten after the parameters are appended, so the query is kept on the local server
        // too.
        String fullUrl = serverUrl(builder.build().toString());
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                // parse runs inside the try, so a Gson error also reaches onFail.
                T result = callback.parse(read(fullUrl));
                main.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                main.post(() -> callback.onFail(e));
            }
        });
    }

    /**
     * The URL as it is reached: on the server that "advlib.server" names, when set.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("advlib.server");
        // Only scheme and host (with port) are swapped; path and query stay. The value is a
        // replaceFirst replacement, where $ and \ are special. A URL with no scheme is left as it
        // is.
        return server == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
    }

    /**
     * A connection to url (as serverUrl gives it), with the library's timeouts.
     */
    public static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is 10 s: connecting, and each wait for data while reading.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    private static String read(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            // Any code but 200, other 2xx included, goes to onFail.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // Decoded as UTF-8 whatever charset the response declares.
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The body reaches onSuccess as T: a String as it came, any other type parsed from JSON.
     */
    public abstract static class HttpCallback<T> {

        public abstract void onSuccess(T t);

        public void onFail(Exception e) {
            Log.w("HttpLite", "request failed", e);
        }

        @SuppressWarnings("unchecked")
        T parse(String body) {
            // T is taken from the subclass's declaration, so the callback must directly subclass
            // HttpCallback with a concrete type, as new HttpCallback<AtnBean>() {}; otherwise this
            // throws and the request goes to onFail.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            return type == String.class ? (T) body : new Gson().fromJson(body, type);
        }
    }
}
