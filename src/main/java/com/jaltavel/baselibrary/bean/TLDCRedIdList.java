package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCRedIdList {

    private long a;
    private long b;
    private List<String> c;
    private long d;

    public TLDCRedIdList(long a, long b, List<String> c, long d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
