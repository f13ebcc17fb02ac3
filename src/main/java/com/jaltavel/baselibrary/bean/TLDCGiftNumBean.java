package com.jaltavel.baselibrary.bean;

public class TLDCGiftNumBean {

    private int num;
    private String desc;
    private int a;
    private String b;

    public TLDCGiftNumBean(int a, String b) {
        this.a = a;
        this.b = b;
        this.num = a;
        this.desc = b;
    }

    public int getNum() {
        return num;
    }

    public String getDesc() {
        return desc;
    }
}
