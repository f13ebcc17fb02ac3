package com.jaltavel.baselibrary.bean;

public class TLDCFamilyGroupSetResponse {

    private String icon;
    private int lastNameApproveStatus;
    private int lastPublicizeApproveStatus;
    private int lastIconApproveStatus;
    private int lastNoticeApproveStatus;
    private boolean canVisitorSpeak;
    private boolean isOpenVisit;
    private boolean canAuditApply;
    private int applyNum;
    private boolean canChangeFamilyName;
    private boolean canChangeFamilyPublicize;
    private boolean canChangeFamilyIcon;
    private boolean canChangeFamilyNotice;
    private boolean canChangeApplyRequire;
    private boolean canOpenFamily;
    private boolean canBanSpeak;
    private boolean canDissolveFamily;
    private String familyReportUrl;

    public TLDCFamilyGroupSetResponse() {
    }

    public String getIcon() {
        return icon;
    }

    public int getLastNameApproveStatus() {
        return lastNameApproveStatus;
    }

    public int getLastPublicizeApproveStatus() {
        return lastPublicizeApproveStatus;
    }

    public int getLastIconApproveStatus() {
        return lastIconApproveStatus;
    }

    public int getLastNoticeApproveStatus() {
        return lastNoticeApproveStatus;
    }

    public boolean getCanVisitorSpeak() {
        return canVisitorSpeak;
    }

    public void setCanVisitorSpeak(boolean canVisitorSpeak) {
        this.canVisitorSpeak = canVisitorSpeak;
    }

    public boolean isOpenVisit() {
        return isOpenVisit;
    }

    public void setOpenVisit(boolean isOpenVisit) {
        this.isOpenVisit = isOpenVisit;
    }

    public boolean getCanAuditApply() {
        return canAuditApply;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public boolean getCanChangeFamilyName() {
        return canChangeFamilyName;
    }

    public boolean getCanChangeFamilyPublicize() {
        return canChangeFamilyPublicize;
    }

    public boolean getCanChangeFamilyIcon() {
        return canChangeFamilyIcon;
    }

    public boolean getCanChangeFamilyNotice() {
        return canChangeFamilyNotice;
    }

    public boolean getCanChangeApplyRequire() {
        return canChangeApplyRequire;
    }

    public boolean getCanOpenFamily() {
        return canOpenFamily;
    }

    public boolean getCanBanSpeak() {
        return canBanSpeak;
    }

    public boolean getCanDissolveFamily() {
        return canDissolveFamily;
    }

    public String getFamilyReportUrl() {
        return familyReportUrl;
    }
}
