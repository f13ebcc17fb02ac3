package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCLevelInfo {

    private int num;
    private List<String> iconList;

    public int getNum() {
        return num;
    }

    public List<String> getIconList() {
        return iconList;
    }
}
