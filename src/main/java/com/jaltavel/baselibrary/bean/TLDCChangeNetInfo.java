package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCChangeNetInfo {

    private List<TLDCChangeNetItem> a;

    public TLDCChangeNetInfo() {
    }

    public List<TLDCChangeNetItem> getA() {
        return a;
    }

    public void setA(List<TLDCChangeNetItem> a) {
        this.a = a;
    }
}
