package com.jaltavel.baselibrary.bean;

public class TLDCShowOptionPopupWindow {

    private boolean show;

    public boolean getShow() {
        return show;
    }
}
