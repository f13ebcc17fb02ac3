package com.jaltavel.baselibrary.event;

public class TLCFNetworkChangeEvent {

    private boolean connected;
    private boolean a;

    public TLCFNetworkChangeEvent(boolean a) {
        this.a = a;
    }

    public boolean isConnected() {
        return connected;
    }
}
