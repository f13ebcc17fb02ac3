package com.jaltavel.baselibrary.bean;

public class TLDCUserDTO {

    private String headImg;

    public String getHeadImg() {
        return headImg;
    }
}
