package com.jaltavel.baselibrary.bean;

public class TLDCRecallPinMessageRequest {

    private long a;
    private boolean b;

    public TLDCRecallPinMessageRequest(long a, boolean b) {
        this.a = a;
        this.b = b;
    }
}
