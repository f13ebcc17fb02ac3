package com.jaltavel.baselibrary.bean;

public class TLDCSettingInfo {

    private int a;
    private String f;
    private int h;
    private int i;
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

    public int getH() {
        return h;
    }

    public int getI() {
        return i;
    }

    public String getG() {
        return g;
    }
}
