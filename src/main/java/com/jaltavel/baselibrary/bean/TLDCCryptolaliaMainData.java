package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCCryptolaliaMainData {

    private List<TLDCCryptolaliaMainDataOv> secretPaperVOS;
    private String receivePaper;
    private String secretStar;
    private String costStar;

    public List<TLDCCryptolaliaMainDataOv> getSecretPaperVOS() {
        return secretPaperVOS;
    }

    public String getReceivePaper() {
        return receivePaper;
    }

    public String getSecretStar() {
        return secretStar;
    }

    public String getCostStar() {
        return costStar;
    }
}
