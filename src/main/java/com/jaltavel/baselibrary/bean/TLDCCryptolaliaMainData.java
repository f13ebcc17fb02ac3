package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCCryptolaliaMainData {

    private List<TLDCCryptolaliaMainDataOv> secretPaperVOS;
    private int receivePaper;
    private String secretStar;
    private String costStar;

    public List<TLDCCryptolaliaMainDataOv> getSecretPaperVOS() {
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
