package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCMyHelloContentCfg {

    private List<TLDCUserHelloContentVoV3> c1;
    private List<TLDCUserHelloContentVoV3> b1;
    private List<TLDCUserHelloContentVoV3> a1;

    public List<TLDCUserHelloContentVoV3> getC1() {
        return c1;
    }

    public List<TLDCUserHelloContentVoV3> getB1() {
        return b1;
    }

    public List<TLDCUserHelloContentVoV3> getA1() {
        return a1;
    }
}
