package com.elvenor.advlib.__remote__.ui.incite;

/**
 * A message of EventBus: what names the event, obj carries its data.
 */
public class EventMsg {

    /** 130: an app was installed; obj is its package name. */
    public int what;
    public Object obj;
}
