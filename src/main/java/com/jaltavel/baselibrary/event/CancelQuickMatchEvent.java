package com.jaltavel.baselibrary.event;

public class CancelQuickMatchEvent {


    public CancelQuickMatchEvent() {
    }
}
