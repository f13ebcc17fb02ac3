package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCMyPropBean {

    private List<TLDCMyPropBeanInfo> a;

    public List<TLDCMyPropBeanInfo> getA() {
        return a;
    }
}
