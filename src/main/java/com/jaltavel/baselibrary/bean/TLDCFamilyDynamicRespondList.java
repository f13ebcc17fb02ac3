package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCFamilyDynamicRespondList {

    private List list;
    private int pageNum;

    public List getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }
}
