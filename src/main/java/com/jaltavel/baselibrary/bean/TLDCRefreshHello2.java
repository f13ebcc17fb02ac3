package com.jaltavel.baselibrary.bean;

public class TLDCRefreshHello2 {

    private int a;
    private String b;
    private int count;
    private String content;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public int getCount() {
        return count;
    }

    public String getContent() {
        return content;
    }
}
