/*
 * Stores serialized objects in a disk LRU cache of up to 50 MB under an app cache directory, keyed
 * through Util.toMd5Key. The cache opens on the first read or write, using ADManager's context and
 * the app version. Exceptions are printed and swallowed, so a failed read returns null and a
 * failed write is dropped.
 */
package com.brinotia.admodule.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.brinotia.admodule.ADManager;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.OutputStream;

/**
 * description: 管理应用沙盒文件存储
 */

public class AppCacheManager {

   public static String rootPath;
    public static String FilePathPrefix="SHM_";
    private static DiskLruCache mDiskLruCache;
    private final static int maxSize = 50;


    private static void initDiskCache() {
        try {
            Context context=ADManager.context;
            File cacheDir = new File(getRootTextCacheDir(context.getApplicationContext()));
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The app version is passed in, so DiskLruCache discards entries stored under another
            // version. Each entry holds one value, and the limit is 1024*1024*50 = 52,428,800
            // bytes. If the open fails, mDiskLruCache stays null.
            mDiskLruCache = DiskLruCache.open(cacheDir, Util.getAppVersion(ADManager.context), 1, 1024 * 1024 * maxSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @TargetApi(9)
    private static boolean isExternalStorageRemovable() {
        if (Build.VERSION.SDK_INT >= 9) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    public static void makeRootDir(Context context) {
        File cacheDir = null;
        // The external cache is used when storage is mounted or not removable, and the internal
        // cache when that gives none. The "app" subfolder is only named here; initDiskCache
        // creates it.
        if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        final String cachePath = cacheDir.getPath() + "/app";
        rootPath = new File(cachePath).getPath();
    }

    public static String getRootTextCacheDir(Context context) {
        // The path is rebuilt when it is unset or empty, or when that directory no longer exists.
        if (rootPath == null || rootPath.equals("")) {
            makeRootDir(context);
        } else {
            if (!new File(rootPath).exists()) {
                makeRootDir(context);
            }
        }
        return rootPath;
    }


    public static <T> T getData(String key) {
        if (mDiskLruCache == null) {
            initDiskCache();
        }
        try {
            String md5Key = Util.toMd5Key(key);
            DiskLruCache.Snapshot snapShot = mDiskLruCache.get(md5Key);
            T data = null;
            if (snapShot != null) {
                // A miss returns null. A hit deserializes value 0 with an unchecked cast to T, so
                // a wrong T fails only where the caller uses it.
                data = (T) Util.readObject(snapShot.getInputStream(0));
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void removeData(String key) {
        // Unlike reads and writes, removal does not open the cache, so a call made before any
        // getData or cacheData does nothing.
        if (mDiskLruCache == null) {
            return;
        }
        try {
            String md5Key = Util.toMd5Key(key);
            mDiskLruCache.remove(md5Key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cacheData(String key, Object object) {
        if (mDiskLruCache == null) {
            initDiskCache();
        }
        try {
            String md5Key = Util.toMd5Key(key);
            DiskLruCache.Editor editor = mDiskLruCache.edit(md5Key);
            // When the editor is null the write is skipped. The entry is committed only if
            // serialization succeeded and aborted otherwise, and the journal is flushed in both
            // cases.
            if (editor != null) {
                OutputStream outputStream = editor.newOutputStream(0);
                boolean success = Util.writeObject(outputStream, object);
                if (success) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                mDiskLruCache.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
