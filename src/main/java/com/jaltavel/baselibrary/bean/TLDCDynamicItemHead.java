package com.jaltavel.baselibrary.bean;

public class TLDCDynamicItemHead {

    private TLDCTvResInfoItem currentTvWallData;
    private int a;

    public TLDCDynamicItemHead() {
    }

    public TLDCTvResInfoItem getCurrentTvWallData() {
        return currentTvWallData;
    }

    public int getA() {
        return a;
    }
}
