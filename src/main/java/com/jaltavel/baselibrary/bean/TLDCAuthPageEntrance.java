package com.jaltavel.baselibrary.bean;

public class TLDCAuthPageEntrance {

    private boolean showRealUserAuth;
    private boolean showTelAuth;
    private boolean showRealNameAuth;

    public boolean getShowRealUserAuth() {
        return showRealUserAuth;
    }

    public boolean getShowTelAuth() {
        return showTelAuth;
    }

    public boolean getShowRealNameAuth() {
        return showRealNameAuth;
    }
}
