package com.jaltavel.baselibrary.bean;

public class TLDCOrderStateRespond {

    private boolean b;

    public boolean getB() {
        return b;
    }
}
