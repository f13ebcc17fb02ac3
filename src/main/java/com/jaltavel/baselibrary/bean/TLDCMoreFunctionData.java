package com.jaltavel.baselibrary.bean;

public class TLDCMoreFunctionData {

    private int funcType;
    private int points;

    public int getFuncType() {
        return funcType;
    }

    public int getPoints() {
        return points;
    }
}
