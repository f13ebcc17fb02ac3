package com.jaltavel.baselibrary.bean;

public class TLDCVideoComeReportRes {

    private String a;

    public String getA() {
        return a;
    }
}
