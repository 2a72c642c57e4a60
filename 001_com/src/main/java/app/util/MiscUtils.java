/*
 * Assorted helpers: hex encoding and MD5 hashing for cache keys, Java object serialization and
 * deserialization over streams, the app version code, and process-name checks that give secondary
 * processes their own WebView data folder. The stream helpers report failure by printing the stack
 * trace and returning null or false instead of throwing.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class MiscUtils {
    //字节数组转换成hex字符串，每个字节两位
    public static String toHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff". A
            // one-digit result, such as "a" for 10, gets a leading zero, so each byte takes
            // exactly two characters.
            String h = Integer.toHexString(bytes[i] & 0xFF);
            if (h.length() == 1) {
                stringBuilder.append('0');
            }
            stringBuilder.append(h);
        }

        return stringBuilder.toString();
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup fails, so 1 is the fallback version.
        return 1;
    }

    //String 类型的md5hash
    public static String md5(String key){
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // String.getBytes uses the platform default charset, and the 16-byte digest becomes 32
            // hex characters.
            mDigest.update(key.getBytes());
            cacheKey = MiscUtils.toHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Without MD5, the key falls back to the decimal form of its String hashCode.
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    public static Object deserialize(InputStream fis) {
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(fis);
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ois != null)
                try {
                    // Closing the object stream also closes the stream passed in.
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return null;
    }

    //判断进程是否为主进程
    public static boolean isMainProcess(Context context) {
        String processName = getCurrentProcessName(context);
        String packageName = context.getPackageName();
        // The main process carries the package name as its process name, so any other process
        // returns false.
        return packageName != null && packageName.equals(processName);
    }

    //非主进程使用单独的WebView数据目录
    public static void initWebViewDataDir(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!isMainProcess(context)) {
                // From Android P on, each non-main process gets its own process name as the
                // WebView data directory suffix. This must run before any WebView is created in
                // that process.
                WebView.setDataDirectorySuffix(getCurrentProcessName(context));
            }
        }
    }


    // 根据Pid 得到进程真实名字
    public static String getCurrentProcessName(Context context) {
        // The fallback is the current time in milliseconds as text. It differs between calls and
        // so does not match the package name in isMainProcess.
        String fallbackName = String.valueOf(System.currentTimeMillis());
        if (context == null) {
            return fallbackName;
        }
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = mActivityManager.getRunningAppProcesses();
        if (runningAppProcessInfoList == null) {
            return fallbackName;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
            if (appProcess.pid == android.os.Process.myPid()) {
                return appProcess.processName;
            }
        }
        return fallbackName;
    }


    public static boolean serialize(OutputStream fos, Object object) {
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.flush();
            // True only after writing and flushing succeed; any exception falls through to false.
            // The finally block closes the stream either way, which closes fos too.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null)
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return false;
    }
}
