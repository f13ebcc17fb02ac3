package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCHelloContentAdviceList {

    private List a;

    public List getA() {
        return a;
    }
}
