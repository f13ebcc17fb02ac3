package com.jaltavel.baselibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TLDCDynamicItemHead implements MultiItemEntity {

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

    /** The head banner is item type 5 of DynamicAdapter. */
    @Override
    public int getItemType() {
        return 5;
    }
}
