package com.jaltavel.baselibrary.bean;

public class TLDCOrderResponds {

    private String b;
    private float d;
    private String a;
    private Object c;
    private boolean e;

    public String getB() {
        return b;
    }

    public float getD() {
        return d;
    }

    public String getA() {
        return a;
    }

    public Object getC() {
        return c;
    }

    public boolean getE() {
        return e;
    }
}
