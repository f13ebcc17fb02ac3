package com.jaltavel.baselibrary.bean;

public class TLDCRelationDataBean {

    private String a;

    public TLDCRelationDataBean(String a) {
        this.a = a;
    }
}
