package com.elvenor.advlib.__remote__.ui.incite.vouchercenter.base;

import androidx.lifecycle.Observer;

/**
 * Hands the content of each event that was not handled yet to the function.
 */
public class EventObserver<T> implements Observer<Event<T>> {

    private final Function<T> function;

    public EventObserver(Function<T> function) {
        this.function = function;
    }

    @Override
    public void onChanged(Event<T> event) {
        // A null event and a handled one are skipped; function never gets null.
        T content = event == null ? null : event.getContentIfNotHandled();
        if (content != null) {
            function.apply(content);
        }
    }
}
