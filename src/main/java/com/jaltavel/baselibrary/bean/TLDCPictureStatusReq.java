package com.jaltavel.baselibrary.bean;

public class TLDCPictureStatusReq {

    private java.util.List<String> a;

    public TLDCPictureStatusReq(java.util.List<String> a) {
        this.a = a;
    }
}
