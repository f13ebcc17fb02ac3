package com.jaltavel.baselibrary.bean;

public class TLDCMyDressRespondItem {

    private String a;
    private int d;

    public String getA() {
        return a;
    }

    public int getD() {
        return d;
    }
}
