/*
 * A process-wide Observable that wraps each (what, obj) post in an EventMsg for its observers.
 */
package com.elvenor.advlib.__remote__.ui.incite;

import java.util.Observable;
import java.util.Observer;

/**
 * The library's message bus; each message reaches its observers as an EventMsg.
 */
public class EventBus extends Observable {

    private static final EventBus INSTANCE = new EventBus();

    public static EventBus get() {
        return INSTANCE;
    }

    public void register(Observer observer) {
        addObserver(observer);
    }

    public void unRegister(Observer observer) {
        deleteObserver(observer);
    }

    public void post(int what, Object obj) {
        EventMsg msg = new EventMsg();
        msg.what = what;
        msg.obj = obj;
        // Without setChanged, notifyObservers sends nothing; the observers then run on the posting
        // thread.
        setChanged();
        notifyObservers(msg);
    }
}
