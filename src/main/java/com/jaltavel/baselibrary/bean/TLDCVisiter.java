package com.jaltavel.baselibrary.bean;

public class TLDCVisiter {

    private String c;
    private String d;
    private String f;
    private int sex;
    private String g;
    private String h;
    private String b;
    private String l;
    private long a;
    private boolean i;
    private boolean k;
    private boolean j;

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getF() {
        return f;
    }

    public int getSex() {
        return sex;
    }

    public String getG() {
        return g;
    }

    public String getH() {
        return h;
    }

    public String getB() {
        return b;
    }

    public String getL() {
        return l;
    }

    public long getA() {
        return a;
    }

    public boolean getI() {
        return i;
    }

    public boolean getK() {
        return k;
    }

    public boolean getJ() {
        return j;
    }

    public void setK(boolean k) {
        this.k = k;
    }

    public void setJ(boolean j) {
        this.j = j;
    }
}
