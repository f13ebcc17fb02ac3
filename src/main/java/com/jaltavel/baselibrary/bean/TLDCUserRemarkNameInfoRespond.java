package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCUserRemarkNameInfoRespond {

    private List<TLDCUserRemarkNameInfo> a;

    public List<TLDCUserRemarkNameInfo> getA() {
        return a;
    }
}
