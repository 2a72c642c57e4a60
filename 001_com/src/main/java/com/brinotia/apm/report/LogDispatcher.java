/*
 * Moves queued reports on for sending, in pages whose size setPageSize sets.
 */
package com.brinotia.apm.report;

public interface LogDispatcher {

    void setPageSize(int pageSize);

    void start();

}
