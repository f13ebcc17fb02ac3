package com.jaltavel.baselibrary.event;

public class TLCFNetworkChangeEvent {

    private final boolean connected;

    public TLCFNetworkChangeEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
