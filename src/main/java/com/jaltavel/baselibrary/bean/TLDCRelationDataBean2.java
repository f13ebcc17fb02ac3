package com.jaltavel.baselibrary.bean;

import java.util.HashMap;

public class TLDCRelationDataBean2 {

    private HashMap<String, TLDCIntimacyLevelInfo> a;

    public TLDCRelationDataBean2(HashMap<String, TLDCIntimacyLevelInfo> a) {
        this.a = a;
    }

    public HashMap<String, TLDCIntimacyLevelInfo> getA() {
        return a;
    }
}
