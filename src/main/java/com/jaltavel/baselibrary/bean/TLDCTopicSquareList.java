package com.jaltavel.baselibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TLDCTopicSquareList implements MultiItemEntity {

    private List<TLDCTopicSquareData> a;
    private TLDCTopicLoveStory b;

    public List<TLDCTopicSquareData> getA() {
        return a;
    }

    public TLDCTopicLoveStory getB() {
        return b;
    }

    /**
     * The topic block is item type 1 of DynamicAdapter.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
