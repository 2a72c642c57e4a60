/*
 * JSON data holder pairing main-thread stack lines with information about the other threads.
 */
package com.brinotia.apm.common;

import com.brinotia.apm.utils.JsonData;
import com.brinotia.apm.utils.ThreadInfo;

import java.util.List;

@JsonData
public class StacktraceContent {
    public List<String> stacks;
    public List<ThreadInfo> otherStacks;
}
