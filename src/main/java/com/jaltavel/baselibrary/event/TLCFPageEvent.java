package com.jaltavel.baselibrary.event;

public class TLCFPageEvent {

    private int eventType;

    public TLCFPageEvent() {
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
