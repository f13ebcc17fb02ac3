package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCPicOrVideoList {

    private String a;
    private List<String> b;
    private List<String> c;
    private List<TLDCVideoImageLikeInfo> data;

    public String getA() {
        return a;
    }

    public List<String> getB() {
        return b;
    }

    public List<String> getC() {
        return c;
    }

    public List<TLDCVideoImageLikeInfo> getData() {
        return data;
    }
}
