package com.jaltavel.baselibrary.bean;

/**
 * A gift on the call gift panel, built from TLDCGiftList.AItem: rank its position, isSelect the
 * selected position (the same in every item), a id, b price, c name, e gift type, f image path
 * prefix, g image version, h new-tag image name.
 */
public class TLDCGiftItem {

    private int rank;
    private int isSelect;
    private String a;
    private String c;
    private String b;
    private int e;
    private String f;
    private String g;
    private String h;

    public TLDCGiftItem(int rank, int isSelect, String a, String c, String b, int e, String f, String g, String h) {
        this.rank = rank;
        this.isSelect = isSelect;
        this.a = a;
        this.c = c;
        this.b = b;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }

    public int getRank() {
        return rank;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getA() {
        return a;
    }

    public String getC() {
        return c;
    }

    public String getB() {
        return b;
    }

    public int getE() {
        return e;
    }

    public String getF() {
        return f;
    }

    public String getG() {
        return g;
    }

    public String getH() {
        return h;
    }
}
