package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCMemorialWallList {

    private List list;
    private String a;

    public TLDCMemorialWallList(String a) {
        this.a = a;
    }

    public List getList() {
        return list;
    }
}
