package com.jaltavel.baselibrary.bean;

public class TLDCLevCharmLevUpgrade {

    private TLDCLevCharmLevUpgradeBody body;

    public TLDCLevCharmLevUpgradeBody getBody() {
        return body;
    }
}
