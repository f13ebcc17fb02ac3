package com.jaltavel.baselibrary.bean;

public class TLDCMoreFunctionData {

    private int funcType;
    private String points;

    public int getFuncType() {
        return funcType;
    }

    public String getPoints() {
        return points;
    }
}
