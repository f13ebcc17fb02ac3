package com.jaltavel.baselibrary.event.task;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App events for the pages that registered for them: each receiver names the action (page code) it
 * listens to; post() hands a message to the receivers of its action.
 */
public class EventTask {
    private static final EventTask INSTANCE = new EventTask();
    private final Map<EventReceiver, Integer> receivers = new ConcurrentHashMap<>();

    public static EventTask getInstance() {
        return INSTANCE;
    }

    /** The context is the registering page; it is not kept (the receiver is removed in unregister). */
    public void register(Context context, int action, EventReceiver receiver) {
        if (receiver != null) receivers.put(receiver, action);
    }

    public void unregister(EventReceiver receiver) {
        if (receiver != null) receivers.remove(receiver);
    }

    public void post(EventMsg msg) {
        for (Map.Entry<EventReceiver, Integer> e : receivers.entrySet()) {
            if (e.getValue() == msg.getAction()) e.getKey().onReceiver(msg);
        }
    }
}
