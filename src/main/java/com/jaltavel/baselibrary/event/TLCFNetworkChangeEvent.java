package com.jaltavel.baselibrary.event;

public class TLCFNetworkChangeEvent {

    private final boolean connected;

    public TLCFNetworkChangeEvent(boolean a) {
        this.connected = a;
    }

    public boolean isConnected() {
        return connected;
    }
}
