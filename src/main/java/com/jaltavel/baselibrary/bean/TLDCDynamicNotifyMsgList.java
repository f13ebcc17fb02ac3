package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCDynamicNotifyMsgList {

    private String c;
    private String b;
    private List<TLDCDynamicNotifyMsg> a;

    public String getC() {
        return c;
    }

    public String getB() {
        return b;
    }

    public List<TLDCDynamicNotifyMsg> getA() {
        return a;
    }
}
