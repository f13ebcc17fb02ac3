package com.jaltavel.baselibrary.bean;

public class TLDCMyVideoCoverList {

    private String a;

    public String getA() {
        return a;
    }
}
