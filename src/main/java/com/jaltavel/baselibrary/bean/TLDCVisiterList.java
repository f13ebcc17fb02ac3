package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCVisiterList {

    private List<TLDCVisiter> a;
    private String b;
    private String c;

    public List<TLDCVisiter> getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
