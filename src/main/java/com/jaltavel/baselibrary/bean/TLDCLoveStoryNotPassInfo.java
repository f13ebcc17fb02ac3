package com.jaltavel.baselibrary.bean;

public class TLDCLoveStoryNotPassInfo {

    private String g;
    private String j;
    private String b;
    private String c;

    public String getG() {
        return g;
    }

    public String getJ() {
        return j;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
