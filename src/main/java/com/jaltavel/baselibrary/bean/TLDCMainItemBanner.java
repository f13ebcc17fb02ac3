package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCMainItemBanner {

    private List<String> bannerList;

    public TLDCMainItemBanner() {
    }

    public void setBannerList(List<String> bannerList) {
        this.bannerList = bannerList;
    }

    public List<String> getBannerList() {
        return bannerList;
    }
}
