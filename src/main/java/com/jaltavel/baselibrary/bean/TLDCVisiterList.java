package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCVisiterList {

    private List<TLDCVisiter> a;
    private int b;
    private int c;

    public List<TLDCVisiter> getA() {
        return a;
    }

    public int getB() {
        return b;
    }

    public int getC() {
        return c;
    }
}
