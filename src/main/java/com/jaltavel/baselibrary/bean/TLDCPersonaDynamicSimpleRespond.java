package com.jaltavel.baselibrary.bean;

/**
 * A dynamic in a profile's short list: a id, h likes, i liked by me.
 */
public class TLDCPersonaDynamicSimpleRespond {

    private String a;
    private String h;
    private boolean i;

    public String getA() {
        return a;
    }

    public void setH(String h) {
        this.h = h;
    }

    public void setI(boolean i) {
        this.i = i;
    }
}
