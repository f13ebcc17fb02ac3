package com.jaltavel.baselibrary.bean;

/** Asks for the home menu entries of user a. */
public class TLDCHomeMenuReq {

    private long a;

    public TLDCHomeMenuReq(long a) {
        this.a = a;
    }

    public long getA() {
        return a;
    }
}
