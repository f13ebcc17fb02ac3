package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCVideoConfigInfo {

    private int e;
    private String l;
    private List<TLDCPriceData> d;
    private List<TLDCPriceData> c;
    private List<TLDCPriceData> h;
    private List<TLDCPriceData> k;
    private List<TLDCPriceData> u;
    private String g;
    private String m;
    private boolean p;
    private String r;
    private String s;
    private String x;
    private int i;
    private int f;
    private int v;
    private String n;
    private String o;
    private String w;

    public int getE() {
        return e;
    }

    public String getL() {
        return l;
    }

    public List<TLDCPriceData> getD() {
        return d;
    }

    public List<TLDCPriceData> getC() {
        return c;
    }

    public List<TLDCPriceData> getH() {
        return h;
    }

    public List<TLDCPriceData> getK() {
        return k;
    }

    public List<TLDCPriceData> getU() {
        return u;
    }

    public String getG() {
        return g;
    }

    public String getM() {
        return m;
    }

    public boolean getP() {
        return p;
    }

    public String getR() {
        return r;
    }

    public String getS() {
        return s;
    }

    public String getX() {
        return x;
    }

    public int getI() {
        return i;
    }

    public int getF() {
        return f;
    }

    public int getV() {
        return v;
    }

    public String getN() {
        return n;
    }

    public String getO() {
        return o;
    }

    public String getW() {
        return w;
    }

}
