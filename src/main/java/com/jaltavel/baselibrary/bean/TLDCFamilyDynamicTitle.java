/*
 * List entity for a title row; it always reports item type 4.
 */
package com.jaltavel.baselibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class TLDCFamilyDynamicTitle implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 4;
    }
}
