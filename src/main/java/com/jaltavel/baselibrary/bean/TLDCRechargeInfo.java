package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCRechargeInfo {

    private List<TLDCGoodsInfo> a;
    private int e;
    private long b;
    private long c;
    private long d;
    private int f;
    private H h;

    public List<TLDCGoodsInfo> getA() {
        return a;
    }

    public int getE() {
        return e;
    }

    public long getB() {
        return b;
    }

    public long getC() {
        return c;
    }

    public long getD() {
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
