package com.jaltavel.baselibrary.bean;

public class TLDCChatUpUser {

    private String c;
    private String b;
    private int d;
    private long a;

    public String getC() {
        return c;
    }

    public String getB() {
        return b;
    }

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }

    public long getA() {
        return a;
    }
}
