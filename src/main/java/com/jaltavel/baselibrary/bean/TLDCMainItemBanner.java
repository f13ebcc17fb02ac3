package com.jaltavel.baselibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TLDCMainItemBanner implements MultiItemEntity {

    private List<String> bannerList;

    public TLDCMainItemBanner() {
    }

    public void setBannerList(List<String> bannerList) {
        this.bannerList = bannerList;
    }

    public List<String> getBannerList() {
        return bannerList;
    }

    /** The inset banner is item type 3 of MainHomeAdapter and ChatRoomAdapter. */
    @Override
    public int getItemType() {
        return 3;
    }
}
