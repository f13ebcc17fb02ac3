package com.jaltavel.baselibrary.bean;

public class TLDCUserCoReportItemRes {

    private String typeLeftStr;
    private String typeRightStr;
    private String backgroundColor;
    private String itemColor;
    private String itemTxtColor;
    private int level;
    private String dimension;
    private String labelName;

    public String getTypeLeftStr() {
        return typeLeftStr;
    }

    public String getTypeRightStr() {
        return typeRightStr;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getItemColor() {
        return itemColor;
    }

    public String getItemTxtColor() {
        return itemTxtColor;
    }

    public int getLevel() {
        return level;
    }

    public String getDimension() {
        return dimension;
    }

    public String getLabelName() {
        return labelName;
    }
}
