package com.jaltavel.baselibrary.bean;

public class TLDCCryptolaliaMainData {

    private String secretPaperVOS;
    private int receivePaper;
    private String secretStar;
    private String costStar;

    public String getSecretPaperVOS() {
        return secretPaperVOS;
    }

    public int getReceivePaper() {
        return receivePaper;
    }

    public String getSecretStar() {
        return secretStar;
    }

    public String getCostStar() {
        return costStar;
    }
}
