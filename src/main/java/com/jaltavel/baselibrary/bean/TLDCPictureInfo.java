package com.jaltavel.baselibrary.bean;

public class TLDCPictureInfo {
    private String pic_path;

    public String getPic_path() {
        return pic_path;
    }
}
