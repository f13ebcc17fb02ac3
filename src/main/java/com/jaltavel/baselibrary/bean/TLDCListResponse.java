package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCListResponse {

    private int pageNum;
    private List list;

    public int getPageNum() {
        return pageNum;
    }

    public List getList() {
        return list;
    }
}
