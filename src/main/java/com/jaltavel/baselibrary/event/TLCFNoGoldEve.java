package com.jaltavel.baselibrary.event;

public class TLCFNoGoldEve {

    private int a;

    public TLCFNoGoldEve(int a) {
        this.a = a;
    }
}
