package com.jaltavel.baselibrary.bean;

public class TLDCShowOptionPopupWindow {

    private String show;

    public String getShow() {
        return show;
    }
}
