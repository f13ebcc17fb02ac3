package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCNextUserList {

    private List<Long> a;

    public List<Long> getA() {
        return a;
    }
}
