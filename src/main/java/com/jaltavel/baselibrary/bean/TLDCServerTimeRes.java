package com.jaltavel.baselibrary.bean;

public class TLDCServerTimeRes {

    private long a;

    public long getA() {
        return a;
    }
}
