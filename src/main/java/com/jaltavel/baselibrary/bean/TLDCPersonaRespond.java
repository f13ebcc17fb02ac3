package com.jaltavel.baselibrary.bean;

import java.util.LinkedHashMap;
import java.util.List;

public class TLDCPersonaRespond {

    private int b;
    private List<TLDCVideoImageLikeInfo> imgData;
    private String f;
    private int callGiveGold;
    private int m;
    private String videoCoverThumb;
    private String l;
    private String a;
    private String videoCover;
    private int z;
    private TLDCVideoImageLikeInfo videoData;
    private TLDCGuardInfo guardInfo;
    private int guardSurplusDays;
    private String guardDays;
    private int rechargeGold;
    private TLDCEditUserBaseInfo base;
    private int ban;
    private int logout;
    private int v5;
    private long payUserId;
    private String j1;
    private boolean k1;
    private int u1;
    private int n;
    private int v6;
    private long f1;
    private int sta;
    private String o;
    private String e;
    private String voiceSign;
    private int voiceTime;
    private String w;
    private String likeReward = "";
    private String likeCount;
    private boolean homepageCanLike;
    private String q1;
    private String o1;
    private String p1;
    private String i;
    private String remark;
    private boolean vip;
    private boolean svip;
    private boolean superUser;
    private int l1;
    private int m1;
    private int i1;
    private int y;
    private String t1;
    private boolean r1;
    private String userCoverIcon;
    private List<String> p;
    private List s1;
    private List<TLDCMedalBean> medalList;
    private int h1;
    private int c;
    private String myFamilyGroup;
    private String ic;
    private String im;
    private int newTag;
    private int guardNum;
    private String intimacyLev;
    private int hideLev;
    private int v;
    private int charmLev;
    private String ipLocation;
    private String n1;
    private LinkedHashMap<TLDCDynamicInfo, TLDCPersonaDynamicRespond> dynamicInfo = new LinkedHashMap<>();
    private int blocked;
    private String v1;
    private int voicePlay;
    private List<TLDCPersonaDynamicSimpleRespond> q3;
    private boolean mixedFlow;
    private String data;
    private String x;
    private boolean voiceCanLike;
    private String voiceLikeCount;
    private int quickMatchPrice;
    private int d;
    private String g;
    private int h;
    private int j;
    private List<TLDCDynamicInfo> k;
    private int q;
    private int r;
    private String s;
    private int t;
    private String u;
    private int a1;
    private boolean b1;
    private int d1;
    private String e1;
    private String g1;
    private boolean w1;
    private int x1;
    private boolean y1;
    private boolean z1;
    private int a2;
    private int b2;
    private int c2;
    private int d2;
    private int e2;
    private int f2;
    private boolean g2;
    private String h2;
    private int i2;
    private int j2;
    private int k2;
    private int l2;
    private int m2;
    private boolean n2;
    private boolean o2;
    private int p2;
    private int q2;
    private String r2;
    private String s2;
    private String t2;
    private String u2;
    private boolean v2;
    private List<String> w2;
    private String x2;
    private String y2;
    private int z2;
    private int a3;
    private int b3;
    private int c3;
    private int d3;
    private String e3;
    private String f3;
    private String g3;
    private String h3;
    private String i3;
    private String j3;
    private String k3;
    private int l3;
    private boolean m3;
    private int n3;
    private boolean o3;
    private String p3;
    private String r3;
    private int s3;

    public TLDCPersonaRespond(String l, int b, int c, int d, String a, String f, String g, String t1, int h, int z, String u, List<String> p, List<TLDCDynamicInfo> k, List s1, int n, int m, int q, int r, String s, int t, int v, int charmLev, int j, int h1, int y, TLDCEditUserBaseInfo base, int a1, String x, boolean vip, int m1, boolean k1, String e1, String g1, int d1, int i1, int voiceTime, boolean b1, int l1, String n1, int guardSurplusDays, boolean w1, String p1, boolean r1, String q1, TLDCGuardInfo guardInfo, int sta, int u1, int guardNum, int ban, int x1, boolean y1, boolean z1, int a2, int b2, int c2, int d2, int e2, int f2, boolean g2, String h2, int i2, int j2, int k2, int l2, int m2, boolean n2, boolean o2, int p2, int q2, String r2, String s2, String t2, String u2, boolean v2, List<String> w2, String x2, String y2, int z2, int a3, int b3, int c3, int d3, String e3, String f3, String g3, String h3, String i3, String j3, String k3, int l3, boolean m3, int n3, boolean o3, String p3, List<TLDCPersonaDynamicSimpleRespond> q3, String r3, int s3) {
        this.l = l;
        this.b = b;
        this.c = c;
        this.d = d;
        this.a = a;
        this.f = f;
        this.g = g;
        this.t1 = t1;
        this.h = h;
        this.z = z;
        this.u = u;
        this.p = p;
        this.k = k;
        this.s1 = s1;
        this.n = n;
        this.m = m;
        this.q = q;
        this.r = r;
        this.s = s;
        this.t = t;
        this.v = v;
        this.charmLev = charmLev;
        this.j = j;
        this.h1 = h1;
        this.y = y;
        this.base = base;
        this.a1 = a1;
        this.x = x;
        this.vip = vip;
        this.m1 = m1;
        this.k1 = k1;
        this.e1 = e1;
        this.g1 = g1;
        this.d1 = d1;
        this.i1 = i1;
        this.voiceTime = voiceTime;
        this.b1 = b1;
        this.l1 = l1;
        this.n1 = n1;
        this.guardSurplusDays = guardSurplusDays;
        this.w1 = w1;
        this.p1 = p1;
        this.r1 = r1;
        this.q1 = q1;
        this.guardInfo = guardInfo;
        this.sta = sta;
        this.u1 = u1;
        this.guardNum = guardNum;
        this.ban = ban;
        this.x1 = x1;
        this.y1 = y1;
        this.z1 = z1;
        this.a2 = a2;
        this.b2 = b2;
        this.c2 = c2;
        this.d2 = d2;
        this.e2 = e2;
        this.f2 = f2;
        this.g2 = g2;
        this.h2 = h2;
        this.i2 = i2;
        this.j2 = j2;
        this.k2 = k2;
        this.l2 = l2;
        this.m2 = m2;
        this.n2 = n2;
        this.o2 = o2;
        this.p2 = p2;
        this.q2 = q2;
        this.r2 = r2;
        this.s2 = s2;
        this.t2 = t2;
        this.u2 = u2;
        this.v2 = v2;
        this.w2 = w2;
        this.x2 = x2;
        this.y2 = y2;
        this.z2 = z2;
        this.a3 = a3;
        this.b3 = b3;
        this.c3 = c3;
        this.d3 = d3;
        this.e3 = e3;
        this.f3 = f3;
        this.g3 = g3;
        this.h3 = h3;
        this.i3 = i3;
        this.j3 = j3;
        this.k3 = k3;
        this.l3 = l3;
        this.m3 = m3;
        this.n3 = n3;
        this.o3 = o3;
        this.p3 = p3;
        this.q3 = q3;
        this.r3 = r3;
        this.s3 = s3;
    }

    public int getB() {
        return b;
    }

    public List<TLDCVideoImageLikeInfo> getImgData() {
        return imgData;
    }

    public String getF() {
        return f;
    }

    public int getCallGiveGold() {
        return callGiveGold;
    }

    public int getM() {
        return m;
    }

    public String getVideoCoverThumb() {
        return videoCoverThumb;
    }

    public String getL() {
        return l;
    }

    public String getA() {
        return a;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public int getZ() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public TLDCVideoImageLikeInfo getVideoData() {
        return videoData;
    }

    public TLDCGuardInfo getGuardInfo() {
        return guardInfo;
    }

    public int getGuardSurplusDays() {
        return guardSurplusDays;
    }

    public String getGuardDays() {
        return guardDays;
    }

    public int getRechargeGold() {
        return rechargeGold;
    }

    public TLDCEditUserBaseInfo getBase() {
        return base;
    }

    public int getBan() {
        return ban;
    }

    public int getLogout() {
        return logout;
    }

    public int getV5() {
        return v5;
    }

    public long getPayUserId() {
        return payUserId;
    }

    public String getJ1() {
        return j1;
    }

    public boolean getK1() {
        return k1;
    }

    public int getU1() {
        return u1;
    }

    public int getN() {
        return n;
    }

    public int getV6() {
        return v6;
    }

    public long getF1() {
        return f1;
    }

    public int getSta() {
        return sta;
    }

    public String getO() {
        return o;
    }

    public String getE() {
        return e;
    }

    public String getVoiceSign() {
        return voiceSign;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public String getW() {
        return w;
    }

    public String getLikeReward() {
        return likeReward;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public boolean getHomepageCanLike() {
        return homepageCanLike;
    }

    public String getQ1() {
        return q1;
    }

    public String getO1() {
        return o1;
    }

    public String getP1() {
        return p1;
    }

    public String getI() {
        return i;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isSvip() {
        return svip;
    }

    public boolean isSuperUser() {
        return superUser;
    }

    public int getL1() {
        return l1;
    }

    public int getM1() {
        return m1;
    }

    public int getI1() {
        return i1;
    }

    public int getY() {
        return y;
    }

    public String getT1() {
        return t1;
    }

    public boolean getR1() {
        return r1;
    }

    public String getUserCoverIcon() {
        return userCoverIcon;
    }

    public List<String> getP() {
        return p;
    }

    public List getS1() {
        return s1;
    }

    public List<TLDCMedalBean> getMedalList() {
        return medalList;
    }

    public int getH1() {
        return h1;
    }

    public int getC() {
        return c;
    }

    public String getMyFamilyGroup() {
        return myFamilyGroup;
    }

    public String getIc() {
        return ic;
    }

    public String getIm() {
        return im;
    }

    public int getNewTag() {
        return newTag;
    }

    public int getGuardNum() {
        return guardNum;
    }

    public String getIntimacyLev() {
        return intimacyLev;
    }

    public int getHideLev() {
        return hideLev;
    }

    public int getV() {
        return v;
    }

    public int getCharmLev() {
        return charmLev;
    }

    public String getIpLocation() {
        return ipLocation;
    }

    public String getN1() {
        return n1;
    }

    public LinkedHashMap<TLDCDynamicInfo, TLDCPersonaDynamicRespond> getDynamicInfo() {
        return dynamicInfo;
    }

    public int getBlocked() {
        return blocked;
    }

    public String getV1() {
        return v1;
    }

    public int getVoicePlay() {
        return voicePlay;
    }

    public List<TLDCPersonaDynamicSimpleRespond> getQ3() {
        return q3;
    }

    public boolean getMixedFlow() {
        return mixedFlow;
    }

    public String getData() {
        return data;
    }

    public String getX() {
        return x;
    }

    public boolean getVoiceCanLike() {
        return voiceCanLike;
    }

    public String getVoiceLikeCount() {
        return voiceLikeCount;
    }

    /** After the current user liked the home page: one more like, and no further like allowed. */
    public void updateHomeLikeCount() {
        likeCount = plusOne(likeCount);
        homepageCanLike = false;
    }

    /** After the current user liked the voice card: one more like, and no further like allowed. */
    public void updateVoiceLikeCount() {
        voiceLikeCount = plusOne(voiceLikeCount);
        voiceCanLike = false;
    }

    private static String plusOne(String count) {
        try {
            return String.valueOf(Long.parseLong(count) + 1);
        } catch (NumberFormatException e) {
            return count;
        }
    }

    public int getQuickMatchPrice() {
        return quickMatchPrice;
    }
}
