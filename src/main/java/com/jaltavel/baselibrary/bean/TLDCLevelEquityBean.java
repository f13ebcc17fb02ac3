package com.jaltavel.baselibrary.bean;

public class TLDCLevelEquityBean {

    private String levelEquityName;
    private String levelEquityIcon;

    public String getLevelEquityName() {
        return levelEquityName;
    }

    public String getLevelEquityIcon() {
        return levelEquityIcon;
    }
}
