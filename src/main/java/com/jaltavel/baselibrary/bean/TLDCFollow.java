package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCFollow {

    private long a;
    private List b;
    private String c;

    public TLDCFollow(long a, List b) {
        this.a = a;
        this.b = b;
    }

    public TLDCFollow(long a, List b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
