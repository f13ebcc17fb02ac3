package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCMyHelloContentCfg {

    private List c1;
    private List b1;
    private List a1;

    public List getC1() {
        return c1;
    }

    public List getB1() {
        return b1;
    }

    public List getA1() {
        return a1;
    }
}
