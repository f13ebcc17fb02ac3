package com.jaltavel.baselibrary.bean;

public class TLDCLoginResponse {

    private boolean reviewAccount;
    private String serverAPI;
    private int authTag;
    private String c1;
    private long a;
    private String b;
    private String j;
    private String c;
    private String e;
    private String d;
    private int f;
    private int h;
    private int i;
    private int m;
    private int l;
    private String n;
    private String o;
    private long rgTime;
    private int d1;
    private int e1;
    private boolean checkCheatSwitch;
    private boolean teenModel;
    private KeepPopupA keepPopupA;
    private TLDCKeepPopupData keepPopupWomanB;
    private TLDCKeepPopupData keepPopupManB;

    public boolean getReviewAccount() {
        return reviewAccount;
    }

    public String getServerAPI() {
        return serverAPI;
    }

    public int getAuthTag() {
        return authTag;
    }

    public String getC1() {
        return c1;
    }

    public long getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getJ() {
        return j;
    }

    public String getC() {
        return c;
    }

    public String getE() {
        return e;
    }

    public String getD() {
        return d;
    }

    public int getF() {
        return f;
    }

    public int getH() {
        return h;
    }

    public int getI() {
        return i;
    }

    public int getM() {
        return m;
    }

    public int getL() {
        return l;
    }

    public String getN() {
        return n;
    }

    public String getO() {
        return o;
    }

    public long getRgTime() {
        return rgTime;
    }

    public int getD1() {
        return d1;
    }

    public int getE1() {
        return e1;
    }

    public boolean getCheckCheatSwitch() {
        return checkCheatSwitch;
    }

    public boolean getTeenModel() {
        return teenModel;
    }

    public KeepPopupA getKeepPopupA() {
        return keepPopupA;
    }

    public TLDCKeepPopupData getKeepPopupWomanB() {
        return keepPopupWomanB;
    }

    public TLDCKeepPopupData getKeepPopupManB() {
        return keepPopupManB;
    }

    public static class KeepPopupA {

        private boolean a;
        private String b;

        public boolean getA() {
            return a;
        }

        public String getB() {
            return b;
        }
    }
}
