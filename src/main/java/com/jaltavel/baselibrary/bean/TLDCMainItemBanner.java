package com.jaltavel.baselibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TLDCMainItemBanner implements MultiItemEntity {

    private List<TLDCBannerBean> bannerList;

    public TLDCMainItemBanner() {
    }

    public void setBannerList(List<TLDCBannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<TLDCBannerBean> getBannerList() {
        return bannerList;
    }

    /** The inset banner is item type 3 of MainHomeAdapter and ChatRoomAdapter. */
    @Override
    public int getItemType() {
        return 3;
    }
}
