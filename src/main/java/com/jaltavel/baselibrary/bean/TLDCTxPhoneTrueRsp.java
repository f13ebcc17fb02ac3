package com.jaltavel.baselibrary.bean;

public class TLDCTxPhoneTrueRsp {

    private String number;
    private String protocolName;
    private String protocolUrl;

    public String getNumber() {
        return number;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }
}
