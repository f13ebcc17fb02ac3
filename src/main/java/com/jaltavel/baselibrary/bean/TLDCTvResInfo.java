package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCTvResInfo {

    private List a;

    public List getA() {
        return a;
    }
}
