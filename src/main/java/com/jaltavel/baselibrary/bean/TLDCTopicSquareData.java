package com.jaltavel.baselibrary.bean;

public class TLDCTopicSquareData {

    private String d;
    private String g;
    private String b;
    private int a;
    private String c;
    private String e;
    private String f;
    private String bgUrl;
    private String title;
    private String desc;
    private String dynamicCount;
    private String joinCount;
    private int id;
    private int h;

    public TLDCTopicSquareData() {
    }

    public TLDCTopicSquareData(int id, String title, String desc, String d, String e, String f, String g, int h) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }

    public String getD() {
        return d;
    }

    public String getG() {
        return g;
    }

    public String getB() {
        return b;
    }

    public int getA() {
        return a;
    }

    public String getC() {
        return c;
    }

    public String getE() {
        return e;
    }

    public String getF() {
        return f;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDynamicCount() {
        return dynamicCount;
    }

    public String getJoinCount() {
        return joinCount;
    }

    public int getId() {
        return id;
    }
}
