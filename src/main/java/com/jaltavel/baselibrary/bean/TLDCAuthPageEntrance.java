package com.jaltavel.baselibrary.bean;

public class TLDCAuthPageEntrance {

    private int showRealUserAuth;
    private int showTelAuth;
    private int showRealNameAuth;

    public int getShowRealUserAuth() {
        return showRealUserAuth;
    }

    public int getShowTelAuth() {
        return showTelAuth;
    }

    public int getShowRealNameAuth() {
        return showRealNameAuth;
    }
}
