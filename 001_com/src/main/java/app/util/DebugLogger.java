/*
 * Sends log lines to the JavaScript side. The info, warn and error variants all end in postLog,
 * which posts a "LogReport" event through RNSocketModule carrying the level, message, category and
 * params map. The quiet variant hands its input to logDiscarded, which does nothing.
 */
package app.util;

import com.facebook.react.common.MapBuilder;
import com.jaltetro.shihuimiao.reactsocket.RNSocketModule;

import java.util.HashMap;
import java.util.Map;

public class DebugLogger {

    /**
     * 与logError相比，不会上传到远程
     */
    public static void logQuietly(String message, String category) {
        Map<String, Object> params = new HashMap<>();
        // The empty map is built only to match logDiscarded's signature.
        logDiscarded(message, category, params);
    }

    public static void logError(String message, String category) {
        Map<String, Object> params = new HashMap<>();
        logErrorWithParams(message, category, params);
    }

    public static void logErrorWithParams(String message, String category, Map<String, Object> params) {
        postLog("error", message, category, params);
    }

    public static void logInfo(String message, String category) {
        Map<String, Object> params = new HashMap<>();
        logInfoWithParams(message, category, params);
    }

    /**
     * Same as logInfo.
     */
    public static void log(String message, String category) {
        logInfo(message, category);
    }

    public static void logInfoWithParams(String message, String category, Map<String, Object> params) {
        postLog("info", message, category, params);
    }

    private static void postLog(String level, String message, String category, Map<String, Object> params) {
        // The time entry is put into the caller's own map. The map must therefore allow put, and a
        // map reused across calls carries the latest time.
        params.put("time", System.currentTimeMillis());
        RNSocketModule.post("LogReport",
            MapBuilder.of(
                "level", level,
                "message", message,
                "category", category,
                "params", params
            ));
    }

    /**
     * Takes category before message, the reverse of the other methods, and reorders them for
     * logInfoWithParams.
     */
    public static void logEvent(String category, String message, Map<String, Object> params) {
        logInfoWithParams(message, category, params);
    }

    public static void logWarn(String message, String category) {
        Map<String, Object> params = new HashMap<>();
        logWarnWithParams(message, category, params);
    }

    public static void logWarnWithParams(String message, String category, Map<String, Object> params) {
        postLog("warn", message, category, params);
    }

    /**
     * 某些日记仅供调用方自己本地查看使用，不要让同步到远程的。
     * 默认这个函数不做任何事情，它的作用仅仅用于增加调用方的可读性。
     */
    public static void logDiscarded(String message, String category, Map<String, Object> params) {
    }
}
