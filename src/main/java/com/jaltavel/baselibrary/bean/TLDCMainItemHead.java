package com.jaltavel.baselibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TLDCMainItemHead implements MultiItemEntity {

    private TLDCTvResInfoItem currentTvWallData;
    private List<String> bannerList;

    public TLDCMainItemHead() {
    }

    public TLDCTvResInfoItem getCurrentTvWallData() {
        return currentTvWallData;
    }

    public void setCurrentTvWallData(TLDCTvResInfoItem currentTvWallData) {
        this.currentTvWallData = currentTvWallData;
    }

    public void setBannerList(List<String> bannerList) {
        this.bannerList = bannerList;
    }

    public List<String> getBannerList() {
        return bannerList;
    }

    /** The head block is item type 2 of MainHomeAdapter. */
    @Override
    public int getItemType() {
        return 2;
    }
}
