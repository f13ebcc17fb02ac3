package com.jaltavel.baselibrary.bean;

public class TLDCAuctionCountOptions {

    private String label;
    private int value;

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }
}
