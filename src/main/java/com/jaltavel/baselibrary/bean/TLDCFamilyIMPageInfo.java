package com.jaltavel.baselibrary.bean;

public class TLDCFamilyIMPageInfo {

    private long pinnedUuId;
    private String familyIdentityIcon;
    private String iconCfg;
    private String qipao;

    public long getPinnedUuId() {
        return pinnedUuId;
    }

    public String getFamilyIdentityIcon() {
        return familyIdentityIcon;
    }

    public String getIconCfg() {
        return iconCfg;
    }

    public String getQipao() {
        return qipao;
    }
}
