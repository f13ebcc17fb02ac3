package com.jaltavel.baselibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.media.AvatarBackgroundRes;

public final class TLDCFamilyMemberAll implements MultiItemEntity {
    @Override
    public int getItemType() {
        // The item type is read from AvatarBackgroundRes.Codes on each call rather than
        // being a fixed literal.
        return AvatarBackgroundRes.Codes.Companion.getValueThree();
    }
}
