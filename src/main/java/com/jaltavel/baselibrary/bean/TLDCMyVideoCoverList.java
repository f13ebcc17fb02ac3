package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCMyVideoCoverList {

    private List<TLDCMyVideoCoverListData> a;

    public List<TLDCMyVideoCoverListData> getA() {
        return a;
    }
}
