package com.jaltavel.baselibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TLDCTopicLoveStory implements MultiItemEntity {

    private String leftImg;
    private String title;
    private String subTitle;
    private List<String> imgList;
    private String url;
    private String wishNum;
    private String storyNum;

    public String getLeftImg() {
        return leftImg;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public String getUrl() {
        return url;
    }

    public String getWishNum() {
        return wishNum;
    }

    public String getStoryNum() {
        return storyNum;
    }

    /**
     * The love story card is item type 1 of TopicAdapter.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
