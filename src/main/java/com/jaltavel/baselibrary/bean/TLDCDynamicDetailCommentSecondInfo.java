package com.jaltavel.baselibrary.bean;

public class TLDCDynamicDetailCommentSecondInfo {

    private String d;
    private String b;
    private String g;
    private long a;
    private int h;
    private boolean selfComment;
    private String c;
    private String f;
    private String e;

    public String getD() {
        return d;
    }

    public String getB() {
        return b;
    }

    public String getG() {
        return g;
    }

    public long getA() {
        return a;
    }

    public int getH() {
        return h;
    }

    public boolean isSelfComment() {
        return selfComment;
    }

    public String getC() {
        return c;
    }

    public String getF() {
        return f;
    }

    public String getE() {
        return e;
    }
}
