package com.jaltavel.baselibrary.bean;

public class TLDCDynamicItemHead {

    private String currentTvWallData;
    private int a;

    public TLDCDynamicItemHead() {
    }

    public String getCurrentTvWallData() {
        return currentTvWallData;
    }

    public int getA() {
        return a;
    }
}
