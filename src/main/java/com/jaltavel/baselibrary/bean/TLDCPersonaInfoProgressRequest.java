package com.jaltavel.baselibrary.bean;

public class TLDCPersonaInfoProgressRequest {

    private long a;

    public TLDCPersonaInfoProgressRequest(long a) {
        this.a = a;
    }
}
