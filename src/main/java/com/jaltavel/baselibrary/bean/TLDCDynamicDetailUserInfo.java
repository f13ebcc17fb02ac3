package com.jaltavel.baselibrary.bean;

public class TLDCDynamicDetailUserInfo {

    private String c;
    private String b;
    private long a;
    private boolean g;
    private boolean h;
    private boolean i;
    private int e;
    private boolean f;
    private int d;
    private String userCoverIcon;

    public String getC() {
        return c;
    }

    public String getB() {
        return b;
    }

    public long getA() {
        return a;
    }

    public boolean getG() {
        return g;
    }

    public boolean getH() {
        return h;
    }

    public boolean getI() {
        return i;
    }

    public int getE() {
        return e;
    }

    public boolean getF() {
        return f;
    }

    public int getD() {
        return d;
    }

    public String getUserCoverIcon() {
        return userCoverIcon;
    }
}
