package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCGuardInfo {

    private int guard;
    private List<String> guardPayItem;
    private boolean b;
    private String a;
    private String payDesc;
    private String icon;
    private String c;
    private int d;
    private String e;
    private String f;
    private int g;
    private boolean h;
    private String name;

    public TLDCGuardInfo(List<String> guardPayItem, String a, String c, int d, String e, String f, int g, boolean h) {
        this.guardPayItem = guardPayItem;
        this.a = a;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }

    public int getGuard() {
        return guard;
    }

    public List<String> getGuardPayItem() {
        return guardPayItem;
    }

    public boolean getB() {
        return b;
    }

    public String getA() {
        return a;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
