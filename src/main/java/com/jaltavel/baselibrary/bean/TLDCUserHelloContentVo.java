package com.jaltavel.baselibrary.bean;

public class TLDCUserHelloContentVo {

    private int d;
    private int b;
    private String c;
    private int e;
    private boolean isplay;
    private long a;

    public int getD() {
        return d;
    }

    public int getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public int getE() {
        return e;
    }

    public boolean getIsplay() {
        return isplay;
    }

    public void setIsplay(boolean isplay) {
        this.isplay = isplay;
    }

    public long getA() {
        return a;
    }
}
