package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCHelloContentListV3 {

    private String b2;
    private String b3;
    private List b1;
    private String a;
    private String b;
    private String c;
    private String d;
    private int c2;
    private String c3;

    public String getB2() {
        return b2;
    }

    public String getB3() {
        return b3;
    }

    public List getB1() {
        return b1;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public int getC2() {
        return c2;
    }

    public String getC3() {
        return c3;
    }
}
