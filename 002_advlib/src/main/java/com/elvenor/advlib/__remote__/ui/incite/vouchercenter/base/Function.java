/*
 * Single-method callback that takes one value, as EventObserver uses it.
 */
package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.base;

public interface Function<T> {
    void apply(T t);
}
