package com.jaltavel.baselibrary.bean;

import java.util.List;

/**
 * One row of the memorial gift wall: up to four items.
 */
public class TLDCMemorialWallList<T> {

    private List<T> list;

    public TLDCMemorialWallList(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }
}
