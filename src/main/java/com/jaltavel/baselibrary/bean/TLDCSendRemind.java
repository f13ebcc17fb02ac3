package com.jaltavel.baselibrary.bean;

/** A friend who can be reminded of a new moment: a id, b nickname, c avatar, d signature, e intimacy. */
public class TLDCSendRemind implements java.io.Serializable {

    private String c;
    private String b;
    private String d;
    private int e;
    private boolean chose;
    private long a;

    public String getC() {
        return c;
    }

    public String getB() {
        return b;
    }

    public String getD() {
        return d;
    }

    public int getE() {
        return e;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    public long getA() {
        return a;
    }
}
