package com.jaltavel.baselibrary.bean;

public class TLDCMyDressInfoData {

    private Icon icon;
    private boolean selected;
    private int userStatus;
    private int getMode;
    private long expireTimestamp;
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
    private String name;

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

    public Icon getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public int getGetMode() {
        return getMode;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public String getName() {
        return name;
    }

    public static class Icon {

        private EffectPath effectPath;

        public EffectPath getEffectPath() {
            return effectPath;
        }

        public static class EffectPath {

        }
    }
}
