package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCEditUserDetailInfo {

    private TLDCEditInfoThree a;
    private TLDCEditInfoTwo b;
    private TLDCEditInfoTwo c;
    private TLDCEditInfoThree e;
    private TLDCEditInfoThree d;
    private TLDCEditInfoThree h;
    private TLDCEditInfoThree i;
    private String j;
    private String k;
    private String l;
    private String m;
    private String n;
    private String o;
    private String p;
    private String q;
    private List<TLDCEditInfoOne> g;
    private List<TLDCEditInfoOne> f;

    public TLDCEditInfoThree getA() {
        return a;
    }

    public TLDCEditInfoTwo getB() {
        return b;
    }

    public TLDCEditInfoTwo getC() {
        return c;
    }

    public TLDCEditInfoThree getE() {
        return e;
    }

    public TLDCEditInfoThree getD() {
        return d;
    }

    public TLDCEditInfoThree getH() {
        return h;
    }

    public TLDCEditInfoThree getI() {
        return i;
    }

    public String getJ() {
        return j;
    }

    public String getK() {
        return k;
    }

    public String getL() {
        return l;
    }

    public String getM() {
        return m;
    }

    public String getN() {
        return n;
    }

    public String getO() {
        return o;
    }

    public String getP() {
        return p;
    }

    public String getQ() {
        return q;
    }

    public List<TLDCEditInfoOne> getG() {
        return g;
    }

    public List<TLDCEditInfoOne> getF() {
        return f;
    }
}
