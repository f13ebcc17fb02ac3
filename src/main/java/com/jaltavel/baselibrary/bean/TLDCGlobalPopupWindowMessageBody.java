package com.jaltavel.baselibrary.bean;

public class TLDCGlobalPopupWindowMessageBody {

    private String title;
    private String subTitle;
    private String itemNum;
    private String itemIcon;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getItemNum() {
        return itemNum;
    }

    public String getItemIcon() {
        return itemIcon;
    }
}
