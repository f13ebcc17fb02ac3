package com.jaltavel.baselibrary.bean;

public class TLDCChildRegion {

    private long a;
    private String b;
    private long c;
    private String label;

    public TLDCChildRegion(long a, String b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public String getLabel() {
        return label;
    }
}
