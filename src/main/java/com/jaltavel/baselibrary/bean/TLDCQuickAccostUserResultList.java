package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCQuickAccostUserResultList {
    private List<TLDCQuickAccostUserResult> a;

    public List<TLDCQuickAccostUserResult> getA() {
        return a;
    }
}
