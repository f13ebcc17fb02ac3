package com.jaltavel.baselibrary.bean;

public class TLDCModifySelfIntroductionReq {

    private long a;
    private String b;
    private String c;
    private boolean d;

    public TLDCModifySelfIntroductionReq(long a, String b, String c, boolean d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public long getA() {
        return a;
    }
}
