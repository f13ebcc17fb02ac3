package com.jaltavel.baselibrary.bean;

public class TLDCChangeNetItem {

    private String name;
    private String domain;
    private String https_protocol_header;
    private String formalDomain;
    private boolean useful;
    private boolean check;

    public String getName() {
        return name;
    }

    public String getDomain() {
        return domain;
    }

    public String getHttps_protocol_header() {
        return https_protocol_header;
    }

    public String getFormalDomain() {
        return formalDomain;
    }

    public void setFormalDomain(String formalDomain) {
        this.formalDomain = formalDomain;
    }

    public boolean isUseful() {
        return useful;
    }

    public void setUseful(boolean useful) {
        this.useful = useful;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
