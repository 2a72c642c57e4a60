package app.util;

/**
 * Debug logging hooks; both methods currently discard their input.
 */
public class Logger {

    /**
     * Arguments are still evaluated at call sites, including any string building.
     */
    public static void logDebug(String tag, String message) {
    }

    public static void logTrace(String tag, String message) {
    }
}
