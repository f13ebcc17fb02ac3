package com.jaltavel.baselibrary.bean;

public class TLDCCompleteInfoBar {

    private String filter;

    public String getFilter() {
        return filter;
    }
}
