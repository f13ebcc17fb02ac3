package com.jaltavel.baselibrary.bean;

public class TLDCMyInfo {

    private long a;

    public TLDCMyInfo(long a) {
        this.a = a;
    }
}
