package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCQuickAccostUserResult {

    private List<TLDCQuickAccostUserBean> c;
    private boolean z;
    private String f;
    private String a;
    private String b;
    private String e;

    public List<TLDCQuickAccostUserBean> getC() {
        return c;
    }

    public boolean getZ() {
        return z;
    }

    public void setZ(boolean z) {
        this.z = z;
    }

    public String getF() {
        return f;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getE() {
        return e;
    }
}
