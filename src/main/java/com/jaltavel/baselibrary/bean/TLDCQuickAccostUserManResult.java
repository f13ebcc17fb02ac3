package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCQuickAccostUserManResult {

    private List c;

    public List getC() {
        return c;
    }
}
