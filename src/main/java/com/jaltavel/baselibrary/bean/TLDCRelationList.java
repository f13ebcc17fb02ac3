package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCRelationList {

    private int c;
    private List<TLDCRelation> a;
    private String d;

    public int getC() {
        return c;
    }

    public List<TLDCRelation> getA() {
        return a;
    }

    public String getD() {
        return d;
    }
}
