package com.jaltavel.baselibrary.bean;

public class TLDCFamilyIMPageInfo {

    private String pinnedUuId;
    private boolean canVisit;
    private boolean isPatriarch;
    private String familyIdentityIcon;
    private java.util.List<TLDCIconCfgItem> iconCfg;
    private String qipao;
    /** The family's live room while one is open, else null. */
    private TLDCRoomCreateRsp roomInfo;

    public String getPinnedUuId() {
        return pinnedUuId;
    }

    public String getFamilyIdentityIcon() {
        return familyIdentityIcon;
    }

    public java.util.List<TLDCIconCfgItem> getIconCfg() {
        return iconCfg;
    }

    public TLDCRoomCreateRsp getRoomInfo() {
        return roomInfo;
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
