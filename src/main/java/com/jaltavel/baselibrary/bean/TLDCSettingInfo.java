package com.jaltavel.baselibrary.bean;

public class TLDCSettingInfo {

    private int a;
    private String f;
    private String h;
    private String i;
    private String g;

    public int getA() {
        return a;
    }

    public void setA(int a) {
        this.a = a;
    }

    public String getF() {
        return f;
    }

    public String getH() {
        return h;
    }

    public String getI() {
        return i;
    }

    public String getG() {
        return g;
    }
}
