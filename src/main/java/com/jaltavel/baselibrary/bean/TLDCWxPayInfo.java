package com.jaltavel.baselibrary.bean;

public class TLDCWxPayInfo {

    private long partnerid;
    private long prepayid;
    private String noncestr;
    private long timestamp;
    private String sign;

    public long getPartnerid() {
        return partnerid;
    }

    public long getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
