package com.jaltavel.baselibrary.bean;

public class TLDCUserStartApp {

    private boolean a;

    public boolean getA() {
        return a;
    }
}
