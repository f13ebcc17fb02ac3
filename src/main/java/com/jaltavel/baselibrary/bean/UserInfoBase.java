package com.jaltavel.baselibrary.bean;

public class UserInfoBase {

    private int logout;
    private String p0;

    public UserInfoBase(String p0, int logout) {
        this.p0 = p0;
        this.logout = logout;
    }

    public int getLogout() {
        return logout;
    }
}
