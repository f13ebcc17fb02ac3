package com.jaltavel.baselibrary.bean;

public class UserInfoBase {

    private int logout;
    private String p0;
    private int p1;

    public UserInfoBase(String p0, int p1) {
        this.p0 = p0;
        this.p1 = p1;
    }

    public int getLogout() {
        return logout;
    }
}
