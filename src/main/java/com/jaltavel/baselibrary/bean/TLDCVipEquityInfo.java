package com.jaltavel.baselibrary.bean;

/**
 * One VIP / SVIP privilege: a icon URL, b title, c description.
 */
public class TLDCVipEquityInfo {

    private String a;
    private String b;
    private String c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
