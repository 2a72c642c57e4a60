package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.base;

/**
 * A value that is handled once: an observer that comes back to it (e.g. after a rotation) finds it
 * handled.
 */
public class Event<T> {

    private final T content;
    /**
     * A null content can't be told from a handled one: both give null.
     */
    private boolean handled;

    public Event(T content) {
        this.content = content;
    }

    /**
     * The content the first time, null after.
     */
    public T getContentIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }
}
