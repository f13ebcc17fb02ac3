package com.jaltavel.baselibrary.bean;

public class TLDCAuctionCountOptions {

    private String label;

    public String getLabel() {
        return label;
    }
}
