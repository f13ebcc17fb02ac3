package com.jaltavel.baselibrary.bean;

public class TLDCUserAuthInfoRespond {

    private TLDCAuthPageEntrance authPageEntrance;
    private String a;
    private Integer k;
    private String d;
    private L l;
    private int e;
    private String f;
    private int c;

    public TLDCAuthPageEntrance getAuthPageEntrance() {
        return authPageEntrance;
    }

    public String getA() {
        return a;
    }

    public Integer getK() {
        return k;
    }

    public String getD() {
        return d;
    }

    public L getL() {
        return l;
    }

    public int getE() {
        return e;
    }

    public String getF() {
        return f;
    }

    public int getC() {
        return c;
    }


    public static class L {

        private int a;
        private String b;

        public int getA() {
            return a;
        }

        public String getB() {
            return b;
        }
    }
}
