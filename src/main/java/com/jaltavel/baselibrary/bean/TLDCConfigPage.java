package com.jaltavel.baselibrary.bean;

/** Server switch of one entry of the "mine" page: type = menu type, pageSwitch = shown (null: shown). */
public class TLDCConfigPage {

    private int type;
    private Boolean pageSwitch;

    public int getType() {
        return type;
    }

    public Boolean getPageSwitch() {
        return pageSwitch;
    }
}
