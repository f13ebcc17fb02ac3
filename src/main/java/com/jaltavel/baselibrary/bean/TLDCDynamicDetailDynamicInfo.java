package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCDynamicDetailDynamicInfo {

    private String a;
    private int i;
    private String j;
    private List<String> l;
    private String b;
    private List<String> m;
    private String f;
    private String e;
    private int g;
    private boolean h;
    private String c;
    private boolean r;
    private boolean q;
    private String d;
    private int o;
    private int p;
    private String k;
    private List<TLDCTopicSquareData> n;

    public String getA() {
        return a;
    }

    public int getI() {
        return i;
    }

    public String getJ() {
        return j;
    }

    public List<String> getL() {
        return l;
    }

    public String getB() {
        return b;
    }

    public List<String> getM() {
        return m;
    }

    public String getF() {
        return f;
    }

    public String getE() {
        return e;
    }

    public int getG() {
        return g;
    }

    public boolean getH() {
        return h;
    }

    public String getC() {
        return c;
    }

    public boolean getR() {
        return r;
    }

    public boolean getQ() {
        return q;
    }

    public String getD() {
        return d;
    }

    public int getO() {
        return o;
    }

    public int getP() {
        return p;
    }

    public String getK() {
        return k;
    }

    public List<TLDCTopicSquareData> getN() {
        return n;
    }
}
