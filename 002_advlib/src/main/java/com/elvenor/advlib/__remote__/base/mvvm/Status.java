/*
 * The three states a Resource can hold, one per factory.
 */
package com.elvenor.advlib.__remote__.base.mvvm;

public enum Status {
    LOADING, SUCCESS, ERROR
}
