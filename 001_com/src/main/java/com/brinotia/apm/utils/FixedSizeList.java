/*
 * A LinkedList capped at maxSize through add: when full, add drops the oldest element first, so
 * with maxSize 3, adding d to [a, b, c] leaves [b, c, d].
 */
package com.brinotia.apm.utils;

import java.util.LinkedList;

public class FixedSizeList<T> extends LinkedList<T> {
    private int maxSize;

    public FixedSizeList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public synchronized boolean add(T t) {
        if (size() == maxSize) {
            removeFirst();
        }
        return super.add(t);
    }
}
