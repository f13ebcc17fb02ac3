package com.jaltavel.baselibrary.bean;

public class TLDCFamilyIMPageInfo {

    private String pinnedUuId;
    private boolean canVisit;
    private boolean isPatriarch;
    private String familyIdentityIcon;
    private String iconCfg;
    private String qipao;

    public String getPinnedUuId() {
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

    /** Whether the current user may open the family chat room. */
    public boolean canVisit() {
        return canVisit;
    }

    public boolean isPatriarch() {
        return isPatriarch;
    }
}
