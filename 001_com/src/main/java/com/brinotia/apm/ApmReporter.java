/*
 * Reports a message under a numeric type and tag, either synchronously or asynchronously.
 */
package com.brinotia.apm;

/**
 * 数据接口类
 */
public interface ApmReporter {

    void reportSync(int type, String tag, String message);

    void reportAsync(int type, String tag, String message);
}
