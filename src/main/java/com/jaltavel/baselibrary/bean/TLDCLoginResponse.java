package com.jaltavel.baselibrary.bean;

public class TLDCLoginResponse {

    private boolean reviewAccount;
    private String serverAPI;
    private String authTag;
    private String c1;
    private String a;
    private String b;
    private String j;
    private String c;
    private String e;
    private String d;
    private String f;
    private String h;
    private String i;
    private String m;
    private String l;
    private String n;
    private String o;
    private long rgTime;
    private String d1;
    private int e1;
    private String checkCheatSwitch;
    private String teenModel;
    private KeepPopupA keepPopupA;
    private String keepPopupWomanB;
    private String keepPopupManB;

    public boolean getReviewAccount() {
        return reviewAccount;
    }

    public String getServerAPI() {
        return serverAPI;
    }

    public String getAuthTag() {
        return authTag;
    }

    public String getC1() {
        return c1;
    }

    public String getA() {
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

    public String getF() {
        return f;
    }

    public String getH() {
        return h;
    }

    public String getI() {
        return i;
    }

    public String getM() {
        return m;
    }

    public String getL() {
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

    public String getD1() {
        return d1;
    }

    public int getE1() {
        return e1;
    }

    public String getCheckCheatSwitch() {
        return checkCheatSwitch;
    }

    public String getTeenModel() {
        return teenModel;
    }

    public KeepPopupA getKeepPopupA() {
        return keepPopupA;
    }

    public String getKeepPopupWomanB() {
        return keepPopupWomanB;
    }

    public String getKeepPopupManB() {
        return keepPopupManB;
    }

    public static class KeepPopupA {

        private String a;
        private String b;

        public String getA() {
            return a;
        }

        public String getB() {
            return b;
        }
    }
}
