package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCIntimacyInfoRespond {

    private List<TLDCIntimacyLevelInfo> a;

    public List<TLDCIntimacyLevelInfo> getA() {
        return a;
    }
}
