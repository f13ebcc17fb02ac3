package com.jaltavel.baselibrary.bean;

public class TLDCLevCharmLevUpgradeBody {
    private int type;
    private int lev;

    public int getType() {
        return type;
    }

    public int getLev() {
        return lev;
    }
}
