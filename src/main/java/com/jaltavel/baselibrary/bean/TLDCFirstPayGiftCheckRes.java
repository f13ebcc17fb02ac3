package com.jaltavel.baselibrary.bean;

public class TLDCFirstPayGiftCheckRes {

    private boolean a;

    public boolean getA() {
        return a;
    }
}
