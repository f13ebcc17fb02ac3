package com.jaltavel.baselibrary.bean;

public class TLDCFamilyGroupEntrance {

    private long familyId;

    public TLDCFamilyGroupEntrance() {
    }

    public long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }
}
