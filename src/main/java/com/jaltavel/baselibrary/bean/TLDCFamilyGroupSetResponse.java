package com.jaltavel.baselibrary.bean;

public class TLDCFamilyGroupSetResponse {

    private String icon;
    private int lastNameApproveStatus;
    private int lastPublicizeApproveStatus;
    private int lastIconApproveStatus;
    private int lastNoticeApproveStatus;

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
}
