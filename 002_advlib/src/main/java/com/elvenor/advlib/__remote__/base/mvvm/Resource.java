/*
 * An immutable status, value and message, built only through its three factories, so each status
 * comes with a fixed shape of data and message.
 */
package com.elvenor.advlib.__remote__.base.mvvm;

/**
 * A value being loaded, loaded, or the error that kept it from loading.
 */
public class Resource<T> {

    private final Status status;
    private final T data;
    private final String message;

    private Resource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    /**
     * An error result never carries data, so getData returns null for it.
     */
    public static <T> Resource<T> error(String message) {
        return new Resource<>(Status.ERROR, null, message);
    }

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
