package com.jaltavel.baselibrary.bean;

public class TLDCDynamicDetailCommentSecondInfo {

    private String d;
    private String b;
    private String g;
    private String a;
    private String h;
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

    public String getA() {
        return a;
    }

    public String getH() {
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
