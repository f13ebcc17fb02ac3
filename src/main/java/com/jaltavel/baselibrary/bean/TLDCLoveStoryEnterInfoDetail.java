package com.jaltavel.baselibrary.bean;

public class TLDCLoveStoryEnterInfoDetail {

    private String j;
    private String i;
    private String b;
    private String c;
    private String h;
    private String o;
    private String g;

    public String getJ() {
        return j;
    }

    public String getI() {
        return i;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getH() {
        return h;
    }

    public String getO() {
        return o;
    }

    public String getG() {
        return g;
    }
}
