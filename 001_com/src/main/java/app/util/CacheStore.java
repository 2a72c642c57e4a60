/*
 * Keeps serialized objects on disk through a DiskLruCache that the first put or get opens. Keys
 * are hashed with MiscUtils.md5, and each value is written by Java serialization into entry index
 * 0. The cache lives under an "app" folder in the external cache directory when that is usable,
 * otherwise in the internal one, and is opened with the app's version code.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;
import com.jaltetro.shihuimiao.MainApplication;

import java.io.File;
import java.io.OutputStream;

/**
 * Disk cache for serialized objects, keyed by the MD5 of the caller's key.
 */
public class CacheStore {

    /**
     * Null until initCache opens it. If opening fails it stays null, and put and get then end in
     * their catch blocks, with get returning null.
     */
    private static DiskLruCache diskCache;
    /**
     * Counted in megabytes: initCache multiplies it out to 1024*1024*50 = 52,428,800 bytes.
     */
    private static final int MAX_SIZE = 50;
    public static String cacheDirPath;
    public static String KEY_PREFIX = "SHM_";

    public static void put(String key, Object value) {
        if (diskCache==null){
            initCache();
        }
        try {
            String md5Key = MiscUtils.md5(key);
            // DiskLruCache returns null here while another edit of the same entry is open, and the
            // value is then not written.
            DiskLruCache.Editor editor = diskCache.edit(md5Key);
            if (editor != null) {
                final OutputStream out = editor.newOutputStream(0);
                boolean ret = MiscUtils.serialize(out, value);
                // Only a serialize that returned true leads to commit(); a failed one leads to abort()
                // instead.
                if(ret) {
                    editor.commit();
                }else{
                    editor.abort();
                }
                diskCache.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        if (diskCache==null){
            initCache();
        }
        try {
            String md5Key = MiscUtils.md5(key);
            DiskLruCache.Snapshot snapshot = diskCache.get(md5Key);
            if (snapshot == null) return null;
            // The cast to T is erased at run time. A stored object of another type therefore fails
            // with ClassCastException at the caller's assignment, not here.
            return (T) MiscUtils.deserialize(snapshot.getInputStream(0));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getCacheDirPath(Context context) {

        //先判断需要生成的目录是否为空
        if (cacheDirPath==null||cacheDirPath.equals("")){  //为空
            // The path is recomputed when it is unset or empty, or when its folder no longer
            // exists; creating the folder is left to initCache.
            resolveCacheDir(context);
        }else {
            //不为空
            //判断是否存在
            if (!new File(cacheDirPath).exists()){
                resolveCacheDir(context);
            }
        }

        return cacheDirPath;
    }


    private static void initCache() {
        try {
            Context context= MainApplication.instance.getApplicationContext();
            File cacheDir = new File(getCacheDirPath(context));
            if (!cacheDir.exists()){
                cacheDir.mkdirs();
            }

            //50M
            long maxSize = (1024 * 1024 * MAX_SIZE);
            // The value count of 1 matches index 0 used by put and get. DiskLruCache drops its
            // existing entries when the version code passed here changes.
            diskCache = DiskLruCache.open(cacheDir, MiscUtils.getVersionCode(MainApplication.instance), 1,maxSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(9)
    private static boolean isExternalRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    public static void resolveCacheDir(Context context) {
        File cacheDir = null;
        // The external cache is used when media is mounted, or when the storage is not removable.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalRemovable()) {
            cacheDir = context.getExternalCacheDir();
        }
        // fall back to internal cache when external cache is unavailable
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        final String cachePath = cacheDir.getPath();
        cacheDirPath=cachePath+"/app";

        File file = new File(cacheDirPath);
        cacheDirPath =file.getPath();
    }
}
