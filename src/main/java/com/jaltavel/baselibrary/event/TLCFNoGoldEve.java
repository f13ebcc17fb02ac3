package com.jaltavel.baselibrary.event;

public class TLCFNoGoldEve {

    private long a;

    public TLCFNoGoldEve(long a) {
        this.a = a;
    }
}
