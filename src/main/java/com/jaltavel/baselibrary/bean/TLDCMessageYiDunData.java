package com.jaltavel.baselibrary.bean;

public class TLDCMessageYiDunData {

    private boolean a;

    public boolean getA() {
        return a;
    }
}
