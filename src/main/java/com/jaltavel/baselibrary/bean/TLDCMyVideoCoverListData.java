package com.jaltavel.baselibrary.bean;

import java.io.Serializable;

public class TLDCMyVideoCoverListData implements Serializable {

    private int d;
    private String c = "";
    private String b = "";
    private boolean f;
    private String e = "";
    private String status;
    private long a;

    public TLDCMyVideoCoverListData() {
    }

    public TLDCMyVideoCoverListData(long a, String b, String c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public int getD() {
        return d;
    }

    public String getC() {
        return c;
    }

    public String getB() {
        return b;
    }

    public boolean getF() {
        return f;
    }

    public String getE() {
        return e;
    }

    public String getStatus() {
        return status;
    }

    public long getA() {
        return a;
    }

}
