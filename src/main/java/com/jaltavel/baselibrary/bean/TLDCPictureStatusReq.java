package com.jaltavel.baselibrary.bean;

public class TLDCPictureStatusReq {

    private String a;

    public TLDCPictureStatusReq(String a) {
        this.a = a;
    }
}
