package com.jaltavel.baselibrary.bean;

/**
 * One VIP / SVIP package: a goods id (the order's goods), b name ("30天"), c price in yuan, d the
 * line under the price (original price or per-day price), e a corner tag ("推荐"), may be empty.
 */
public class TLDCVipPriceInfo {

    private int a;
    private String b;
    private String c;
    private String d;
    private String e;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getE() {
        return e;
    }
}
