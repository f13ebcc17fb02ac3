package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCMyDressRespond {

    private String b;
    private int c;
    private int d;
    private int e;
    private List<TLDCMyDressRespondItem> f;
    private String a;

    public String getB() {
        return b;
    }

    public int getC() {
        return c;
    }

    public int getD() {
        return d;
    }

    public int getE() {
        return e;
    }

    public List<TLDCMyDressRespondItem> getF() {
        return f;
    }

    public String getA() {
        return a;
    }
}
