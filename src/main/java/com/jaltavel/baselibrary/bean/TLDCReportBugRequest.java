package com.jaltavel.baselibrary.bean;

public class TLDCReportBugRequest {

    private String a;
    private String b;

    public TLDCReportBugRequest(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
