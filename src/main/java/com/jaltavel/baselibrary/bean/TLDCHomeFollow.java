package com.jaltavel.baselibrary.bean;

public class TLDCHomeFollow {

    private long a;
    private int b;

    public TLDCHomeFollow(long a, int b) {
        this.a = a;
        this.b = b;
    }
}
