package com.jaltavel.baselibrary.bean;

public class TLDCUserAuthInfoRespond {

    private String authPageEntrance;
    private String a;
    private K k;
    private String d;
    private L l;
    private int e;
    private String f;
    private int c;

    public String getAuthPageEntrance() {
        return authPageEntrance;
    }

    public String getA() {
        return a;
    }

    public K getK() {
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

    public static class K {

    }

    public static class L {

        private String a;
        private String b;

        public String getA() {
            return a;
        }

        public String getB() {
            return b;
        }
    }
}
