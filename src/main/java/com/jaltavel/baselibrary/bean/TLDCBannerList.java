package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCBannerList {

    private String h;
    private List<TLDCBannerBean> b;
    private List<TLDCBannerBean> g;
    private String c;
    private String j;
    private String l;
    private String p;
    private String a;
    private String e;
    private String f;
    private String d;
    private String k;
    private String i;
    private String taskBanner;
    private String homeBanner;
    private String n;
    private String o;

    public String getH() {
        return h;
    }

    public List<TLDCBannerBean> getB() {
        return b;
    }

    public List<TLDCBannerBean> getG() {
        return g;
    }

    public String getC() {
        return c;
    }

    public String getJ() {
        return j;
    }

    public String getL() {
        return l;
    }

    public String getP() {
        return p;
    }

    public String getA() {
        return a;
    }

    public String getE() {
        return e;
    }

    public String getF() {
        return f;
    }

    public String getD() {
        return d;
    }

    public String getK() {
        return k;
    }

    public String getI() {
        return i;
    }

    public String getTaskBanner() {
        return taskBanner;
    }

    public String getHomeBanner() {
        return homeBanner;
    }

    public String getN() {
        return n;
    }

    public String getO() {
        return o;
    }
}
