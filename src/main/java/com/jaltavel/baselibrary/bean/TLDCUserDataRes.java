package com.jaltavel.baselibrary.bean;

public class TLDCUserDataRes {

    private String e;
    private String d;

    public String getE() {
        return e;
    }

    public String getD() {
        return d;
    }
}
