package com.jaltavel.baselibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A topic: a id, b title, c description, d cover, e dynamic count, f join count, g icon.
 */
public class TLDCTopicSquareData implements MultiItemEntity, Serializable {

    private int a;
    private String b;
    private String c;
    private String d;
    private int e;
    private int f;
    private String g;
    private int h;

    public TLDCTopicSquareData() {
    }

    public TLDCTopicSquareData(int a, String b, String c, String d, int e, int f, String g, int h) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public int getE() {
        return e;
    }

    public int getF() {
        return f;
    }

    public String getG() {
        return g;
    }

    public int getId() {
        return a;
    }

    public String getTitle() {
        return b;
    }

    public String getDesc() {
        return c;
    }

    public String getBgUrl() {
        return d;
    }

    public int getDynamicCount() {
        return e;
    }

    public int getJoinCount() {
        return f;
    }

    /**
     * A topic is item type 2 of TopicAdapter.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
