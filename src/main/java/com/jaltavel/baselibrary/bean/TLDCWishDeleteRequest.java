package com.jaltavel.baselibrary.bean;

public class TLDCWishDeleteRequest {

    private String a;

    public TLDCWishDeleteRequest(String a) {
        this.a = a;
    }
}
