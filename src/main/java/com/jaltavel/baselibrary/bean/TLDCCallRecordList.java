package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCCallRecordList {

    private List<TLDCCallRecord> a;
    private int c;
    private int b;

    public List<TLDCCallRecord> getA() {
        return a;
    }

    public int getC() {
        return c;
    }

    public int getB() {
        return b;
    }

}
