package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCMainItemHead {

    private String currentTvWallData;
    private List bannerList;

    public TLDCMainItemHead() {
    }

    public String getCurrentTvWallData() {
        return currentTvWallData;
    }

    public void setCurrentTvWallData(String currentTvWallData) {
        this.currentTvWallData = currentTvWallData;
    }

    public void setBannerList(List bannerList) {
        this.bannerList = bannerList;
    }

    public List getBannerList() {
        return bannerList;
    }
}
