package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCPersonaDynamicRespondList {

    private int c;
    private int b;
    private List<TLDCPersonaDynamicRespond> a;
    private String d;
    private int totalPage;
    private int page;
    private List<TLDCPersonaDynamicRespond> items;
    private List picList;

    public int getC() {
        return c;
    }

    public int getB() {
        return b;
    }

    public List<TLDCPersonaDynamicRespond> getA() {
        return a;
    }

    public String getD() {
        return d;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getPage() {
        return page;
    }

    public List<TLDCPersonaDynamicRespond> getItems() {
        return items;
    }

    public List getPicList() {
        return picList;
    }
}
