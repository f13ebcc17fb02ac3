package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCChatUpUserList2 {

    private int b;
    private String c;
    private List<TLDCChatUpUser2> a;
    private int d;

    public int getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public List<TLDCChatUpUser2> getA() {
        return a;
    }

    public int getD() {
        return d;
    }
}
