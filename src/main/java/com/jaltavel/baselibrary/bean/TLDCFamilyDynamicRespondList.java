package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCFamilyDynamicRespondList {

    private List<TLDCPersonaDynamicRespond> list;
    private int pageNum;

    public List<TLDCPersonaDynamicRespond> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }
}
