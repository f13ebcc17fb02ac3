package com.jaltavel.baselibrary.bean;

public class TLDCFilterData {

    private boolean filter;

    public TLDCFilterData() {
    }

    public boolean isFilter() {
        return filter;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }
}
