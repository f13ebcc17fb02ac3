package com.jaltavel.baselibrary.bean;

/**
 * A user in an intimacy list: a user id, b nickname, c avatar, g last words, h intimacy, k online,
 * l and m the two like flags, o hidden chat, p remark name.
 */
public class TLDCRelation {

    private long a;
    private String b;
    private String c;
    private int d;
    private String g;
    private long h;
    private int i;
    private int j;
    private boolean k;
    private boolean l;
    private boolean m;
    private int o;
    private String p;

    public long getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public int getD() {
        return d;
    }

    public String getG() {
        return g;
    }

    public long getH() {
        return h;
    }

    public int getI() {
        return i;
    }

    public int getJ() {
        return j;
    }

    public boolean getK() {
        return k;
    }

    public boolean getL() {
        return l;
    }

    public void setL(boolean l) {
        this.l = l;
    }

    public boolean getM() {
        return m;
    }

    public void setM(boolean m) {
        this.m = m;
    }

    public int getO() {
        return o;
    }

    public String getP() {
        return p;
    }
}
