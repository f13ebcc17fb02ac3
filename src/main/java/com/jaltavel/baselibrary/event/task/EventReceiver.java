package com.jaltavel.baselibrary.event.task;

/**
 * A page that hears the app events (EventTask) of the action it registered for.
 */
public interface EventReceiver {
    void onReceiver(EventMsg msg);
}
