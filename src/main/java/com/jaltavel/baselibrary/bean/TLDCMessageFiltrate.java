package com.jaltavel.baselibrary.bean;

public class TLDCMessageFiltrate {

    private String a;
    private int b;

    public TLDCMessageFiltrate(String a, int b) {
        this.a = a;
        this.b = b;
    }
}
