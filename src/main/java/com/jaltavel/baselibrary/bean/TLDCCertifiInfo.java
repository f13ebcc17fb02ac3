package com.jaltavel.baselibrary.bean;

public class TLDCCertifiInfo {

    private TLDCAuthPageEntrance authPageEntrance;
    private String a;
    private int b;
    private String d;
    private int c;
    private String e;

    public TLDCAuthPageEntrance getAuthPageEntrance() {
        return authPageEntrance;
    }

    public String getA() {
        return a;
    }

    public int getB() {
        return b;
    }

    public String getD() {
        return d;
    }

    public int getC() {
        return c;
    }

    public String getE() {
        return e;
    }
}
