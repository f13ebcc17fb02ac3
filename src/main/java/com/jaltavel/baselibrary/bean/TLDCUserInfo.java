package com.jaltavel.baselibrary.bean;

public class TLDCUserInfo {

    private long m1;
    private boolean reviewUser;
    private boolean teenModel;
    private int limitSecond;
    private boolean haveTaskReward;
    private boolean syncHelloMsg;
    private String authHello;
    private boolean showLocation;
    private boolean showIpLocation;
    private String hideLev;
    private int hideLevNeed;
    private String superWomanSwitch;
    private boolean superUser;
    private String b1;
    private String wechatInOff;
    private String phoneNum;
    private String wechatId;
    private int b;
    private int msgAuth;
    private String l;
    private boolean vip;
    private long vipTimestamp;
    private boolean svip;
    private long sVipTimestamp;
    private int quietModel;
    private boolean mixedFlow;
    private String charmLev;
    private String c;
    private String v;
    private String headbox;

    public long getM1() {
        return m1;
    }

    public boolean isReviewUser() {
        return reviewUser;
    }

    public boolean getTeenModel() {
        return teenModel;
    }

    public int getLimitSecond() {
        return limitSecond;
    }

    public boolean isHaveTaskReward() {
        return haveTaskReward;
    }

    public boolean isSyncHelloMsg() {
        return syncHelloMsg;
    }

    public String getAuthHello() {
        return authHello;
    }

    public boolean getShowLocation() {
        return showLocation;
    }

    public boolean getShowIpLocation() {
        return showIpLocation;
    }

    public String getHideLev() {
        return hideLev;
    }

    public int getHideLevNeed() {
        return hideLevNeed;
    }

    public String getSuperWomanSwitch() {
        return superWomanSwitch;
    }

    public boolean isSuperUser() {
        return superUser;
    }

    public String getB1() {
        return b1;
    }

    public String getWechatInOff() {
        return wechatInOff;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getWechatId() {
        return wechatId;
    }

    public int getB() {
        return b;
    }

    public int getMsgAuth() {
        return msgAuth;
    }

    public String getL() {
        return l;
    }

    public boolean isVip() {
        return vip;
    }

    public long getVipTimestamp() {
        return vipTimestamp;
    }

    public boolean isSvip() {
        return svip;
    }

    public long getSVipTimestamp() {
        return sVipTimestamp;
    }

    public int getQuietModel() {
        return quietModel;
    }

    public boolean getMixedFlow() {
        return mixedFlow;
    }

    public String getCharmLev() {
        return charmLev;
    }

    public String getC() {
        return c;
    }

    public String getV() {
        return v;
    }

    public String getHeadbox() {
        return headbox;
    }
}
