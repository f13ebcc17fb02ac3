package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCRelationList {

    private int c;
    private List<TLDCRelation> a;
    private int d;

    public int getC() {
        return c;
    }

    public List<TLDCRelation> getA() {
        return a;
    }

    public int getD() {
        return d;
    }
}
