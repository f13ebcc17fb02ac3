package com.jaltavel.baselibrary.bean;

/** Puts dress dressId on family familyId. */
public class TLDCUpdateFamilyDressInfoRequest {

    private long familyId;
    private long dressId;

    public TLDCUpdateFamilyDressInfoRequest(long familyId, long dressId) {
        this.familyId = familyId;
        this.dressId = dressId;
    }
}
