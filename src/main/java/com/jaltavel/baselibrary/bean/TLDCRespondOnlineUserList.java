package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCRespondOnlineUserList {

    private String h;
    private int c;
    private List<TLDCOnlineUserInfo> a;
    private int d;

    public String getH() {
        return h;
    }

    public int getC() {
        return c;
    }

    public List<TLDCOnlineUserInfo> getA() {
        return a;
    }

    public int getD() {
        return d;
    }
}
