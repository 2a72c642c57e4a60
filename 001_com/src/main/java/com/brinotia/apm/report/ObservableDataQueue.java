/*
 * Report store with asynchronous enqueue, direct commit, batched take and removal, and enqueue
 * observers.
 */
package com.brinotia.apm.report;

import java.util.List;

public interface ObservableDataQueue<DATA> {

    void observe(DataObserver<DATA> observer);

    void enqueue(DATA data);

    void commit(DATA data);

    List<DATA> take(int size);

    void remove(List<DATA> data);

}
