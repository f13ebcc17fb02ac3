package com.jaltavel.baselibrary.bean;

public class TLDCOrderResponds {

    private long b;
    private float d;
    private long a;
    private Object c;
    private boolean e;

    public long getB() {
        return b;
    }

    public float getD() {
        return d;
    }

    public long getA() {
        return a;
    }

    public Object getC() {
        return c;
    }

    public boolean getE() {
        return e;
    }
}
