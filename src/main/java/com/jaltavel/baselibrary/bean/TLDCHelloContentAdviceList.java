package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCHelloContentAdviceList {

    private List<String> a;

    public List<String> getA() {
        return a;
    }
}
