package com.jaltavel.baselibrary.bean;

public class TLDCRoomSig {

    private int n;
    private int p;

    public int getN() {
        return n;
    }

    public int getP() {
        return p;
    }
}
