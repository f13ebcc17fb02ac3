package com.jaltavel.baselibrary.bean;

public class TLDCHeartTime {

    private int a;

    public int getA() {
        return a;
    }
}
