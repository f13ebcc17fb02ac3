package com.jaltavel.baselibrary.bean;

public class TLDCColorData {

    private String color1;
    private String color2;

    public TLDCColorData(String color1, String color2) {
        this.color1 = color1;
        this.color2 = color2;
    }

    public String getColor1() {
        return color1;
    }

    public String getColor2() {
        return color2;
    }
}
