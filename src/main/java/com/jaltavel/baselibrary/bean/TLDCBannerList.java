package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCBannerList {

    private TLDCChatRedBadBanner h;
    private List<TLDCBannerBean> b;
    private List<TLDCBannerBean> g;
    private List<TLDCBannerBean> c;
    private List<TLDCBannerBean> j;
    private List<TLDCBannerBean> l;
    private List<TLDCBannerBean> p;
    private List<TLDCBannerBean> a;
    private List<TLDCBannerBean> e;
    private List<TLDCBannerBean> f;
    private List<TLDCBannerBean> d;
    private List<TLDCBannerBean> k;
    private List<TLDCBannerBean> i;
    private List<TLDCBannerBean> taskBanner;
    private List<TLDCBannerBean> homeBanner;
    private List<TLDCBannerBean> n;
    private List<TLDCBannerBean> o;

    public TLDCChatRedBadBanner getH() {
        return h;
    }

    public List<TLDCBannerBean> getB() {
        return b;
    }

    public List<TLDCBannerBean> getG() {
        return g;
    }

    public List<TLDCBannerBean> getC() {
        return c;
    }

    public List<TLDCBannerBean> getJ() {
        return j;
    }

    public List<TLDCBannerBean> getL() {
        return l;
    }

    public List<TLDCBannerBean> getP() {
        return p;
    }

    public List<TLDCBannerBean> getA() {
        return a;
    }

    public List<TLDCBannerBean> getE() {
        return e;
    }

    public List<TLDCBannerBean> getF() {
        return f;
    }

    public List<TLDCBannerBean> getD() {
        return d;
    }

    public List<TLDCBannerBean> getK() {
        return k;
    }

    public List<TLDCBannerBean> getI() {
        return i;
    }

    public List<TLDCBannerBean> getTaskBanner() {
        return taskBanner;
    }

    public List<TLDCBannerBean> getHomeBanner() {
        return homeBanner;
    }

    public List<TLDCBannerBean> getN() {
        return n;
    }

    public List<TLDCBannerBean> getO() {
        return o;
    }
}
