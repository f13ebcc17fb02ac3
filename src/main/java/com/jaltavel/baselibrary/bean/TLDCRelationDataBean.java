package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCRelationDataBean {

    private List<TLDCIntimacyLevelInfo> a;

    public TLDCRelationDataBean(List<TLDCIntimacyLevelInfo> a) {
        this.a = a;
    }

    public List<TLDCIntimacyLevelInfo> getA() {
        return a;
    }
}
