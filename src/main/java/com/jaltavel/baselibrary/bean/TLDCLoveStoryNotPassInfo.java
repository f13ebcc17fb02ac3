package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCLoveStoryNotPassInfo {

    private List<String> g;
    private int j;
    private long b;
    private String c;

    public List<String> getG() {
        return g;
    }

    public int getJ() {
        return j;
    }

    public long getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
