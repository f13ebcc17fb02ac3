package com.jaltavel.baselibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;


public class TLDCFamilyMemberTitle implements MultiItemEntity {

    private String name;

    public TLDCFamilyMemberTitle(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Title rows are item type 1 of FamilyMemberAdapter.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
