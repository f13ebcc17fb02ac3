package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCRechargeInfo {

    private List<TLDCGoodsInfo> a;
    private int e;
    private String b;
    private String c;
    private String d;
    private int f;
    private H h;

    public List<TLDCGoodsInfo> getA() {
        return a;
    }

    public int getE() {
        return e;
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

    public int getF() {
        return f;
    }

    public H getH() {
        return h;
    }

    public static class H {

        private String d;
        private String c;
        private String b;

        public String getD() {
            return d;
        }

        public String getC() {
            return c;
        }

        public String getB() {
            return b;
        }
    }
}
