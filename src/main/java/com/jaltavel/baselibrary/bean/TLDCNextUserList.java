package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCNextUserList {

    private List a;

    public List getA() {
        return a;
    }
}
