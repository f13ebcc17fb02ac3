package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCChatUpUserList2 {

    private String b;
    private String c;
    private List a;
    private int d;

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public List getA() {
        return a;
    }

    public int getD() {
        return d;
    }
}
