package com.jaltavel.baselibrary.bean;

public class TLDCFamilyGroupEntrance {

    private long familyId;
    private String txGroupId;
    private boolean isCanBlack;
    private boolean haveFamilyGroup;

    public TLDCFamilyGroupEntrance() {
    }

    public long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    public String getTxGroupId() {
        return txGroupId;
    }

    public boolean isCanBlack() {
        return isCanBlack;
    }

    public boolean getHaveFamilyGroup() {
        return haveFamilyGroup;
    }
}
