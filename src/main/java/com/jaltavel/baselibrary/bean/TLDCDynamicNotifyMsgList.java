package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCDynamicNotifyMsgList {

    private int c;
    private int b;
    private List<TLDCDynamicNotifyMsg> a;

    public int getC() {
        return c;
    }

    public int getB() {
        return b;
    }

    public List<TLDCDynamicNotifyMsg> getA() {
        return a;
    }
}
