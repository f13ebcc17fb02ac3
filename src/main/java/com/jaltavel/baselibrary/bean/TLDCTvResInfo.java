package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCTvResInfo {

    private List<TLDCTvResInfoItem> a;

    public List<TLDCTvResInfoItem> getA() {
        return a;
    }
}
