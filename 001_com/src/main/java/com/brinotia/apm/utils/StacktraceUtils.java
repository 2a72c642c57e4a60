/*
 * Captures stack traces as text: the main thread's, those of all live threads wrapped in
 * ThreadInfo, and a Throwable's printed trace. Frames become strings through
 * StackTraceElement.toString, one entry per frame.
 */
package com.brinotia.apm.utils;

import android.os.Looper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StacktraceUtils {

    public static List<String> assembleStacktrace(StackTraceElement[] stackTrace){
        List<String> stackTraceList = new ArrayList<>();
        for(StackTraceElement stack : stackTrace){
            stackTraceList.add(stack.toString());
        }
        return stackTraceList;
    }

    /**
     * The main thread is taken from the main Looper, so these methods can be called from any
     * thread and still see the UI thread's current stack.
     */
    public static StackTraceElement[] getMainThreadStack(){
        Looper mainLooper = Looper.getMainLooper();
        Thread mainThread = mainLooper.getThread();
        return mainThread.getStackTrace();
    }

    public static String dumpMainThreadStacktrace(){
        Looper mainLooper = Looper.getMainLooper();
        Thread mainThread = mainLooper.getThread();
        // Index 0 is the innermost frame, the method the main thread is executing at the moment of
        // capture.
        return mainThread.getStackTrace()[0].toString();
    }

    public static List<String> dumpWholeMainThreadStacktrace(){
        Looper mainLooper = Looper.getMainLooper();
        Thread mainThread = mainLooper.getThread();
        StackTraceElement[] stackTrace = mainThread.getStackTrace();

        List<String> stackTraceList = new ArrayList<>();
        for(StackTraceElement stack : stackTrace){
            stackTraceList.add(stack.toString());
        }

        return stackTraceList;
    }

    public static String dumpWholeMainThreadStacktraceStr(){
        Looper mainLooper = Looper.getMainLooper();
        Thread mainThread = mainLooper.getThread();
        StackTraceElement[] stackTrace = mainThread.getStackTrace();
        StringBuilder stringBuilder = new StringBuilder();
        // Each frame, the last one included, is followed by a newline.
        for (StackTraceElement stack : stackTrace) {
            stringBuilder.append(stack.toString());
            stringBuilder.append("\n");
        }

        return stringBuilder.toString();
    }

    public static List<ThreadInfo> getAllThreadInfo(){
        List<ThreadInfo> threadInfoList = new ArrayList<>();
        // One ThreadInfo is built for each live thread in the map that Thread.getAllStackTraces
        // returns.
        Set<Map.Entry<Thread, StackTraceElement[]>> entrySet = Thread.getAllStackTraces().entrySet();

        for(Map.Entry<Thread, StackTraceElement[]> entry : entrySet){
            String threadName= entry.getKey().getName();
            List<String> stackTraces = assembleStacktrace(entry.getValue());
            threadInfoList.add(new ThreadInfo(threadName , stackTraces));
        }

        return threadInfoList;
    }

    public static int getThreadCount(){
        // Thread.activeCount is an estimate and covers only the calling thread's thread group.
        return Thread.activeCount();
    }

    /*
     * 返回完整的堆栈信息
     */
    public static String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        try {
            // The printed text includes the message line, frames prefixed with a tab and "at", and
            // any cause sections.
            t.printStackTrace(pw);
            return sw.toString();
        }finally {
            IOUtils.closeQuietly(sw);
            IOUtils.closeQuietly(pw);
        }
    }

    public static List<String> getStackTraceElements(Throwable t){
        // Splitting on newline yields one list entry per printed line, so causes and frames appear
        // in print order.
        return Arrays.asList(getStackTrace(t).split("\n"));
    }
}
