package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCHelloContentList {

    private List<TLDCUserHelloContentVo> a;

    public List<TLDCUserHelloContentVo> getA() {
        return a;
    }
}
