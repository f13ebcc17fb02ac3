package com.jaltavel.baselibrary.bean;

public class TLDCChangeNetItem {

    private boolean useful;
    private String formalDomain;
    private String domain;
    private boolean check;

    public boolean isUseful() {
        return useful;
    }

    public String getFormalDomain() {
        return formalDomain;
    }

    public String getDomain() {
        return domain;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
