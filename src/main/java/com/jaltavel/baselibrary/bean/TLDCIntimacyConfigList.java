package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCIntimacyConfigList {

    private List<TLDCLevelEquityBean> levelEquityList;
    private String icon;
    private int level;
    private int intimacy;

    public List<TLDCLevelEquityBean> getLevelEquityList() {
        return levelEquityList;
    }

    public String getIcon() {
        return icon;
    }

    public int getLevel() {
        return level;
    }

    public int getIntimacy() {
        return intimacy;
    }
}
