package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCGiftMsg {

    private TLDCInteractiveGift interactiveGift;
    private String giftUrl;
    private long giftId;
    private List<TLDCFamilyGiftUser> sendGiftUserList;
    private String senderName;
    private String giftName;
    private int giftNum;
    private String senderLog;
    private int giftType;
    private String senderId;
    private String a;
    private String b;
    private int c;
    private long d;
    private String e;
    private long f;
    private long g;
    private String h;
    private String i;
    private String j;
    private int k;
    private int l;
    private String m;
    private int n;
    private int o;
    private String p;
    private String q;
    private String r;
    private String s;
    private String t;
    private long u;
    private String v;
    private String w;
    private boolean x;
    private String z;
    private String aimsName;
    private String avatar;
    private boolean isProp;
    private String earnings;
    private String label;
    private String key;
    private boolean isMoHoo;
    private String giftPrice;
    private String userId;

    public TLDCGiftMsg(String a, String b, int c, long d, String e, long f, long g, String h, String i, String j, int k, int l, String m, int n, int o, String p, String q, String r) {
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
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
    }

    public TLDCGiftMsg(String a, String b, int c, long d, String e, long f, long g, String h, String i, String j, int k, int l, String m, int n, int o, String p, String q, String r, String s, String t, long u, String v, String w, boolean x, List<TLDCFamilyGiftUser> sendGiftUserList, String z) {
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
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
        this.t = t;
        this.u = u;
        this.v = v;
        this.w = w;
        this.x = x;
        this.sendGiftUserList = sendGiftUserList;
        this.z = z;
    }

    public TLDCInteractiveGift getInteractiveGift() {
        return interactiveGift;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public long getGiftId() {
        return giftId;
    }

    public List<TLDCFamilyGiftUser> getSendGiftUserList() {
        return sendGiftUserList;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getSenderLog() {
        return senderLog;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getAimsName() {
        return aimsName;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isProp() {
        return isProp;
    }

    public String getEarnings() {
        return earnings;
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }

    public boolean isMoHoo() {
        return isMoHoo;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public String getUserId() {
        return userId;
    }
}
