package com.jaltavel.baselibrary.bean;

import java.io.Serializable;

public class TLDCReportDetail implements Serializable {

    private long a;
    private int c;
    private String h;
    private String b;
    private String g;
    private String d;
    private String e;
    private String f;

    public long getA() {
        return a;
    }

    public int getC() {
        return c;
    }

    public String getH() {
        return h;
    }

    public String getB() {
        return b;
    }

    public String getG() {
        return g;
    }

    public String getD() {
        return d;
    }

    public String getE() {
        return e;
    }

    public String getF() {
        return f;
    }
}
