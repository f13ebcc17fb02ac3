package com.jaltavel.baselibrary.bean;

public class TLDCSendRemind {

    private String c;
    private String b;
    private String d;
    private int e;
    private boolean chose;
    private String a;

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

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    public String getA() {
        return a;
    }
}
