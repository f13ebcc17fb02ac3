package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCHomeTabObjectList {

    private List<TLDCHomeTabObject> a;
    private List<TLDCSiftInfo> b;

    public List<TLDCHomeTabObject> getA() {
        return a;
    }

    public List<TLDCSiftInfo> getB() {
        return b;
    }
}
