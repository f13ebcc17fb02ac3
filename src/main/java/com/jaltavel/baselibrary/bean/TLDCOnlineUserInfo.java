package com.jaltavel.baselibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TLDCOnlineUserInfo implements MultiItemEntity {

    private boolean accost;
    private String f;
    private String l;
    private int e;
    private int height;
    private String job;
    private String n;
    private int d;
    private int h;
    private String v;
    private List<TLDCDynamicInfo> t;
    private List<String> s;
    private long a;
    private String b;
    private String c;
    private int j;
    private int m;
    private boolean k;
    private String q;
    private String r;
    private int u;
    private boolean w;
    private boolean x;
    private String userCoverIcon;
    private String g;

    public boolean getAccost() {
        return accost;
    }

    public void setAccost(boolean accost) {
        this.accost = accost;
    }

    public String getF() {
        return f;
    }

    public String getL() {
        return l;
    }

    public int getE() {
        return e;
    }

    public int getHeight() {
        return height;
    }

    public String getJob() {
        return job;
    }

    public String getN() {
        return n;
    }

    public int getD() {
        return d;
    }

    public int getH() {
        return h;
    }

    public String getV() {
        return v;
    }

    public List<TLDCDynamicInfo> getT() {
        return t;
    }

    public List<String> getS() {
        return s;
    }

    public long getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public int getJ() {
        return j;
    }

    public int getM() {
        return m;
    }

    public boolean getK() {
        return k;
    }

    public String getQ() {
        return q;
    }

    public String getR() {
        return r;
    }

    public int getU() {
        return u;
    }

    public boolean getW() {
        return w;
    }

    public boolean getX() {
        return x;
    }

    /** A user row is item type 1 of MainHomeAdapter. */
    @Override
    public int getItemType() {
        return 1;
    }

    public String getUserCoverIcon() {
        return userCoverIcon;
    }

    public String getG() {
        return g;
    }
}
