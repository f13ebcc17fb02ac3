package com.jaltavel.baselibrary.bean;

public class TLDCCallRecordList {

    private A a;
    private String c;
    private String b;

    public A getA() {
        return a;
    }

    public String getC() {
        return c;
    }

    public String getB() {
        return b;
    }

    public static class A {

    }
}
