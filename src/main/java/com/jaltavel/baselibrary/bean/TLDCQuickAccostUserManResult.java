package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCQuickAccostUserManResult {

    private List<TLDCQuickAccostUserManBean> c;

    public List<TLDCQuickAccostUserManBean> getC() {
        return c;
    }
}
