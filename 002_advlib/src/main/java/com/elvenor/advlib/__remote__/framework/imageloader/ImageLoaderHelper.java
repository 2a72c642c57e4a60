/*
 * Downloads an image on a shared worker pool and shows it in an ImageView through a small fluent
 * request. with() makes a fresh Request, and url and transform fill it. into then puts a grey
 * placeholder on the view and resolves the address through HttpLite.serverUrl. It fetches and
 * decodes the image on a worker, applies the optional rounding off the main thread, and posts the
 * final bitmap back to the main looper.
 */
package com.elvenor.advlib.__remote__.framework.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.elvenor.advlib.__remote__.ui.incite.HttpLite;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads remote images into ImageViews: with().url(url).transform(t).into(view).
 */
public class ImageLoaderHelper {

    /**
     * A cached pool adds a thread for each concurrent load and reuses idle ones; every request
     * shares it.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static Request with() {
        return new Request();
    }

    public static class Request {
        private String mUrl;
        private RoundImageTransformation mTransformation;

        public Request url(String url) {
            mUrl = url;
            return this;
        }

        public Request transform(RoundImageTransformation transformation) {
            mTransformation = transformation;
            return this;
        }

        /**
         * The view shows a plain placeholder at once, and the image once it has loaded; when
         * loading fails the placeholder stays.
         */
        public void into(ImageView view) {
            // This touches the view, so into must run on the main thread; it comes before the url
            // check so that an empty url still replaces the old drawable.
            view.setImageDrawable(new ColorDrawable(Color.LTGRAY));
            if (TextUtils.isEmpty(mUrl)) {
                return;
            }
            String url = HttpLite.serverUrl(mUrl);
            // Copied to a local so the worker keeps this value even if transform is called again.
            RoundImageTransformation transformation = mTransformation;
            Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(() -> {
                try {
                    HttpURLConnection connection = HttpLite.open(url);
                    Bitmap bitmap;
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        connection.disconnect();
                    }
                    // decodeStream gives null for data it can't decode; the placeholder then stays
                    // and nothing is logged.
                    if (bitmap != null) {
                        Bitmap shown = transformation == null ? bitmap : transformation.transform(bitmap);
                        main.post(() -> view.setImageBitmap(shown));
                    }
                } catch (Exception e) {
                    Log.w("ImageLoaderHelper", "image " + url + " not loaded", e);
                }
            });
        }
    }
}
