/*
 * One DownloadMan is cached per click URL and rebuilt when the application context differs. start
 * enqueues a DownloadManager request, then poll runs on the main looper every 500 ms, turning the
 * system's status into this library's codes through report. report also stores mStatus, which
 * start reads to open the installer, skip a running download or enqueue again. Polling stops on
 * success, failure or a missing row, and the install receiver is registered once per application
 * context.
 */
package com.elvenor.advlib.__remote__.framework.DownloadManUtils;

import static com.elvenor.advlib.__remote__.framework.DownloadManUtils.SpecialTaskDownloadProgressListener.*;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvenor.advlib.__remote__.ui.incite.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download of an ad's app (one per click URL) through Android's DownloadManager. Its
 * listeners hear each status as it changes; a downloaded app goes to the installer when the
 * download is started again, and an app being installed is told on the EventBus (130).
 */
public class DownloadMan {

    private static final long POLL_MS = 500;
    private static final Map<String, DownloadMan> BY_URL = new HashMap<>();
    /**
     * The application context whose install receiver is registered, so a second start does not
     * register another.
     */
    private static Context sWatched;

    private final Context mContext;
    private final List<SpecialTaskDownloadProgressListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * No download is enqueued while this is -1.
     */
    private long mId = -1;
    /**
     * Starting as failed lets the first start enqueue; a failed download can be started again the
     * same way.
     */
    private int mStatus = STATUS_FAILED;

    private DownloadMan(Context context) {
        mContext = context;
    }

    /**
     * Synchronized because BY_URL is a plain HashMap shared by all callers; only the application
     * context is kept.
     */
    public static synchronized DownloadMan get(Context context, String clickUrl) {
        Context app = context.getApplicationContext();
        DownloadMan man = BY_URL.get(clickUrl);
        // A cached entry with another context is replaced, which drops its listeners and status.
        if (man == null || man.mContext != app) {
            man = new DownloadMan(app);
            BY_URL.put(clickUrl, man);
        }
        return man;
    }

    public void addListener(SpecialTaskDownloadProgressListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * The listener of the app with this package, or null.
     */
    public SpecialTaskDownloadProgressListener findListener(String packageName) {
        // Returns the first listener whose ad has this package; TextUtils.equals lets two null
        // names match.
        for (SpecialTaskDownloadProgressListener listener : mListeners) {
            if (TextUtils.equals(listener.mAdsObject.getPackageName(), packageName)) {
                return listener;
            }
        }
        return null;
    }

    public void removeListener(SpecialTaskDownloadProgressListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Downloads from url; once downloaded, opens the installer instead. A running download goes on.
     */
    public void start(String url) {
        // NEW_TASK is needed because mContext is the application context, and the read grant lets
        // the installer open the content URI.
        if (mStatus == STATUS_DOWNLOADED) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(manager().getUriForDownloadedFile(mId), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            return;
        }
        // Connecting, downloading and paused mean a download is under way, so no second request is
        // made.
        if (mStatus != STATUS_FAILED) {
            return;
        }
        // Registered before the first request so an install that follows the download is seen.
        watchInstalls(mContext);
        mId = manager().enqueue(new DownloadManager.Request(Uri.parse(url)));
        // Reporting at once moves mStatus off failed, so repeat start calls return before polling
        // has run.
        report(STATUS_CONNECTING, 0);
        mHandler.post(this::poll);
    }

    private void poll() {
        try (Cursor cursor = manager().query(new DownloadManager.Query().setFilterById(mId))) {
            // With no row for the id, polling stops without a report and mStatus keeps its last
            // value.
            if (!cursor.moveToFirst()) {
                return;
            }
            long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                case DownloadManager.STATUS_RUNNING:
                    // Integer percent: 30 MB of 120 MB gives 3000 / 120 = 25; an unknown total
                    // reports 0.
                    report(STATUS_DOWNLOADING, total > 0 ? (int) (done * 100 / total) : 0);
                    break;
                case DownloadManager.STATUS_PAUSED:
                    report(STATUS_PAUSED, total > 0 ? (int) (done * 100 / total) : 0);
                    break;
                // Success reports 100 and stops polling; the next start opens the installer.
                case DownloadManager.STATUS_SUCCESSFUL:
                    report(STATUS_DOWNLOADED, 100);
                    return;
                // Failure stops polling and sets failed, so the next start enqueues a new request.
                case DownloadManager.STATUS_FAILED:
                    report(STATUS_FAILED, 0);
                    return;
                // Pending and any other status count as connecting and keep polling.
                default:
                    report(STATUS_CONNECTING, 0);
            }
        }
        // Reached only after a break, so polling continues for running, paused and pending
        // downloads.
        mHandler.postDelayed(this::poll, POLL_MS);
    }

    private void report(int status, int progress) {
        // The status is stored before listeners hear it, so a listener that calls start sees the
        // new value.
        mStatus = status;
        for (SpecialTaskDownloadProgressListener listener : mListeners) {
            listener.onStatus(status, progress);
        }
    }

    private DownloadManager manager() {
        return (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private static synchronized void watchInstalls(Context app) {
        if (sWatched == app) {
            return;
        }
        sWatched = app;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The data is "package:" followed by the name; the scheme-specific part is the
                // bare package name posted with code 130.
                EventBus.get().post(130, intent.getData().getSchemeSpecificPart());
            }
        }, filter);
    }
}
