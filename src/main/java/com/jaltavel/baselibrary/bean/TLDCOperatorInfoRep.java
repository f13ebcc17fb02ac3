package com.jaltavel.baselibrary.bean;

public class TLDCOperatorInfoRep {

    private String protocolName;
    private String protocolUrl;
    private String telecom;

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getTelecom() {
        return telecom;
    }
}
