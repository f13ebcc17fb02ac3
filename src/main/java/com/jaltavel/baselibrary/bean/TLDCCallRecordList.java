package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCCallRecordList {

    private List<TLDCCallRecord> a;
    private String c;
    private String b;

    public List<TLDCCallRecord> getA() {
        return a;
    }

    public String getC() {
        return c;
    }

    public String getB() {
        return b;
    }

}
