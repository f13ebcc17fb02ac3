package com.jaltavel.baselibrary.bean;

public class TLDCFilterData {

    private boolean filter;

    public TLDCFilterData() {
    }

    public boolean isFilter() {
        return filter;
    }
}
