package com.jaltavel.baselibrary.bean;

/**
 * One dress item: a name, b dress id, c icon, d how it is obtained, f expiry time (-1 never
 * expires), i the user's status for it (-1 marks the list's placeholder, 2 in use).
 */
public class TLDCMyDressInfoData {

    private String a;
    private long b;
    private String c;
    private String d;
    private String e;
    private long f;
    private int g;
    private String h;
    private int i;
    private String j;
    private String k;
    private int l;
    private String m;
    private boolean selected;

    public TLDCMyDressInfoData(String a, long b, String c, String d, String e, long f, int g, String h, int i, String j, String k, int l, String m) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
    }

    public long getB() {
        return b;
    }

    public String getName() {
        return a;
    }

    public String getIcon() {
        return c;
    }

    public String getGetMode() {
        return d;
    }

    public long getExpireTimestamp() {
        return f;
    }

    public int getUserStatus() {
        return i;
    }

    public void setUserStatus(int userStatus) {
        this.i = userStatus;
    }

    public boolean getSelected() {
        return selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
