package com.jaltavel.baselibrary.bean;

public class TLDCDynamicNotifyMsg {

    private String c;
    private String b;
    private String g;
    private boolean j;
    private int h;
    private String i;
    private long a;
    private int l;
    private int d;
    private String e;
    private String f;
    private boolean o;
    private boolean p;
    private long q;
    private String k;
    private String n;
    /** The id of the comment the notice is about (a reply goes to it). */
    private String m;

    public String getC() {
        return c;
    }

    public String getB() {
        return b;
    }

    public String getG() {
        return g;
    }

    public boolean getJ() {
        return j;
    }

    public int getH() {
        return h;
    }

    public String getI() {
        return i;
    }

    public long getA() {
        return a;
    }

    public int getL() {
        return l;
    }

    public int getD() {
        return d;
    }

    public String getE() {
        return e;
    }

    public String getF() {
        return f;
    }

    public boolean getO() {
        return o;
    }

    public boolean getP() {
        return p;
    }

    public long getQ() {
        return q;
    }

    public String getK() {
        return k;
    }

    public String getN() {
        return n;
    }

    public String getM() {
        return m;
    }
}
