package com.jaltavel.baselibrary.bean;

public class TLDCSendRedResponse {

    private long uuId;

    public long getUuId() {
        return uuId;
    }
}
