/*
 * Callback told of each item after a queue has stored it.
 */
package com.brinotia.apm.report;

public interface DataObserver<DATA> {
    void onEnqueue(DATA data);
}
