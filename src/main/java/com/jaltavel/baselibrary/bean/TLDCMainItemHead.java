package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCMainItemHead {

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
}
