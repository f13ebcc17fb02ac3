package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCUserRemarkNameInfoRespond {

    private List a;

    public List getA() {
        return a;
    }
}
