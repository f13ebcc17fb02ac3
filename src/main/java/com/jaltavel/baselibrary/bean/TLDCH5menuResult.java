package com.jaltavel.baselibrary.bean;

public class TLDCH5menuResult {

    private long a;

    public TLDCH5menuResult(long a) {
        this.a = a;
    }

    public long getA() {
        return a;
    }
}
