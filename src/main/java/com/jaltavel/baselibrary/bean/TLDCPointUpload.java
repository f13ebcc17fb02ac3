package com.jaltavel.baselibrary.bean;

/**
 * One tracking event as TrackerPoint builds it: a user id, b event name, c sex, h registration
 * time.
 */
public class TLDCPointUpload {

    private long a;
    private String b;
    private int c;
    private long h;

    public long getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    @Override
    public String toString() {
        return "TLDCPointUpload{a=" + a + ", b=" + b + ", c=" + c + ", h=" + h + '}';
    }
}
