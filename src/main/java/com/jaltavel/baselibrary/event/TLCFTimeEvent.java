package com.jaltavel.baselibrary.event;

public class TLCFTimeEvent {


    public TLCFTimeEvent() {
    }
}
