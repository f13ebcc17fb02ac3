package com.jaltavel.baselibrary.bean;

public class TLDCChatUpUser2 {

    private String c;
    private String b;
    private String d;
    private int e;
    private long a;

    public String getC() {
        return c;
    }

    public String getB() {
        return b;
    }

    public String getD() {
        return d;
    }

    public int getE() {
        return e;
    }

    public void setE(int e) {
        this.e = e;
    }

    public long getA() {
        return a;
    }
}
