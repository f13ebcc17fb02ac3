package com.jaltavel.baselibrary.bean;

/**
 * One remark name: a is the user who set it, b the user it names, c the remark.
 */
public class TLDCUserRemarkNameInfo {

    private long a;
    private long b;
    private String c;

    public long getA() {
        return a;
    }

    public long getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
