/*
 * Flat payload shared by all report types: each subclass fills only its own fields and leaves the
 * rest at default values. Stack traces are kept as JSON strings, converted by JsonUtils when set.
 */
package com.brinotia.apm.report;

import com.brinotia.apm.utils.JsonUtils;
import com.brinotia.apm.utils.ThreadInfo;

import java.util.List;

public class ReportContent {

    //Apm请求时间戳
    public long startTime;
    public String name;

    // 原因
    public String reason;

    //DnsContent
    public long lookupTime;
    public String host;

    //NetFirstContent : 第一个包时间
    public long firstPackageTime;
    public String url;

    //StackTraceContent
    private String stacks;
    private String otherStacks;


    public void setOtherStacktrace(List<ThreadInfo> otherThreads) {
        this.otherStacks = JsonUtils.toJson(otherThreads);
    }

    public void setStacktrace(List<String> stackTrace) {
        this.stacks = JsonUtils.toJson(stackTrace);
    }

}
