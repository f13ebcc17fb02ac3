package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCMainItemBanner {

    private List bannerList;

    public TLDCMainItemBanner() {
    }

    public void setBannerList(List bannerList) {
        this.bannerList = bannerList;
    }

    public List getBannerList() {
        return bannerList;
    }
}
