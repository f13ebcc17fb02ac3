package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCSendChatUpHttpResultV2 {

    private long a;
    private List<Long> b;
    private String c;
    private String d;
    private int e;
    private boolean f;
    private String g;

    public TLDCSendChatUpHttpResultV2(long a, List<Long> b, String c, String d, int e, boolean f, String g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
