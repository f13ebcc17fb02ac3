package com.jaltavel.baselibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TLDCMainItemHead implements MultiItemEntity {

    private TLDCTvResInfoItem currentTvWallData;
    private List<TLDCBannerBean> bannerList;

    public TLDCMainItemHead() {
    }

    public TLDCTvResInfoItem getCurrentTvWallData() {
        return currentTvWallData;
    }

    public void setCurrentTvWallData(TLDCTvResInfoItem currentTvWallData) {
        this.currentTvWallData = currentTvWallData;
    }

    public void setBannerList(List<TLDCBannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<TLDCBannerBean> getBannerList() {
        return bannerList;
    }

    /** The head block is item type 2 of MainHomeAdapter. */
    @Override
    public int getItemType() {
        return 2;
    }
}
