package com.jaltavel.baselibrary.bean;

public class TLDCOrderId {

    private String a;

    public TLDCOrderId(String a) {
        this.a = a;
    }
}
