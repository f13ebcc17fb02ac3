package com.jaltavel.baselibrary.bean;

public class TLDCDynamicDetailCommentInfo {

    private String d;
    private String c;
    private String e;
    private String g;
    private int h;
    private long a;
    private String b;
    private boolean selfComment;
    /** The replies to this comment. */
    private java.util.List<TLDCDynamicDetailCommentSecondInfo> f;

    public String getD() {
        return d;
    }

    public String getC() {
        return c;
    }

    public String getE() {
        return e;
    }

    public String getG() {
        return g;
    }

    public int getH() {
        return h;
    }

    public long getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public boolean isSelfComment() {
        return selfComment;
    }

    public java.util.List<TLDCDynamicDetailCommentSecondInfo> getF() {
        return f;
    }
}
