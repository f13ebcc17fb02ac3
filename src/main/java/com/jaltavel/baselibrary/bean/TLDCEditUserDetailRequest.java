package com.jaltavel.baselibrary.bean;

public class TLDCEditUserDetailRequest {

    private long a;

    public TLDCEditUserDetailRequest(long a) {
        this.a = a;
    }
}
