/*
 * Pairs a thread's name with its stack frames, stored as one JSON string.
 */
package com.brinotia.apm.utils;

import java.util.List;

@JsonData
public class ThreadInfo {
    public String ThreadID;
    public String Stacks;

    public ThreadInfo(String threadName, List<String> stackTraces) {
        ThreadID = threadName;
        Stacks = JsonUtils.toJson(stackTraces);
    }
}
