package com.jaltavel.baselibrary.bean;

public class TLDCMedalLevelList {

    private String icon;
    private int status;
    private String reduceIcon;
    private String medalName;

    public String getIcon() {
        return icon;
    }

    public int getStatus() {
        return status;
    }

    public String getReduceIcon() {
        return reduceIcon;
    }

    public String getMedalName() {
        return medalName;
    }
}
