/*
 * List entity for an empty entry; it always reports item type 3.
 */
package com.jaltavel.baselibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class TLDCDynamicItemEmpty implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 3;
    }
}
