package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCListResponse<T> {

    private int pageNum;
    private List<T> list;

    public int getPageNum() {
        return pageNum;
    }

    public List<T> getList() {
        return list;
    }
}
