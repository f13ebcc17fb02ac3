package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCGuardRecordList {

    private List<TLDCGuardRecordInfo> a;
    private int c;
    private int b;

    public List<TLDCGuardRecordInfo> getA() {
        return a;
    }

    public int getC() {
        return c;
    }

    public int getB() {
        return b;
    }
}
