package com.jaltetro.shihuimiao.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the Session under Robolectric, the Android host here.
 */
public class Main {
    /**
     * args: an optional session file; without it the session is read from standard input.
     */
    public static void main(String[] args) {
        // An empty property makes Session read standard input.
        System.setProperty("session.script", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(Session.class);
        // Traces go to standard error, so standard output holds only the session's lines.
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The app's worker threads would keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
