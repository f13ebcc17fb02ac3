package com.jaltavel.baselibrary.bean;

public class TLDCTaskResponds {

    private TLDCSignInfo b;
    private boolean svip;
    private boolean vip;
    private TLDCSignInfo signInfo;
    private TLDCVideoGiftPackInfo d;
    private boolean j;
    private String k;
    private String l;
    private boolean n;

    public TLDCSignInfo getB() {
        return b;
    }

    public boolean isSvip() {
        return svip;
    }

    public boolean isVip() {
        return vip;
    }

    public TLDCSignInfo getSignInfo() {
        return signInfo;
    }

    public TLDCVideoGiftPackInfo getD() {
        return d;
    }

    public boolean getJ() {
        return j;
    }

    public String getK() {
        return k;
    }

    public String getL() {
        return l;
    }

    public boolean getN() {
        return n;
    }
}
