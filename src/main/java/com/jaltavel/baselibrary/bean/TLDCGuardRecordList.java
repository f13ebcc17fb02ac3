package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCGuardRecordList {

    private List<TLDCGuardRecordInfo> a;
    private String c;
    private String b;

    public List<TLDCGuardRecordInfo> getA() {
        return a;
    }

    public String getC() {
        return c;
    }

    public String getB() {
        return b;
    }
}
