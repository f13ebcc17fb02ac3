package com.jaltavel.baselibrary.bean;

public class TLDCRecallPinMessageRequest {

    private long a;
    private String b;

    public TLDCRecallPinMessageRequest(long a, String b) {
        this.a = a;
        this.b = b;
    }
}
