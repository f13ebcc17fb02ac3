package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCFamilyMemberResponse {

    private List<TLDCFamilyMemberUser> familyHead;
    private List<TLDCFamilyMemberUser> viceFamilyHead;
    private List<TLDCFamilyMemberUser> familyElder;
    private List<TLDCFamilyMemberUser> familyNormalMemberList;
    private List<TLDCFamilyMemberUser> familyVisitorResultList;
    private List<TLDCFamilyMemberUser> resultList;

    public List<TLDCFamilyMemberUser> getFamilyHead() {
        return familyHead;
    }

    public List<TLDCFamilyMemberUser> getViceFamilyHead() {
        return viceFamilyHead;
    }

    public List<TLDCFamilyMemberUser> getFamilyElder() {
        return familyElder;
    }

    public List<TLDCFamilyMemberUser> getFamilyNormalMemberList() {
        return familyNormalMemberList;
    }

    public List<TLDCFamilyMemberUser> getFamilyVisitorResultList() {
        return familyVisitorResultList;
    }

    public List<TLDCFamilyMemberUser> getResultList() {
        return resultList;
    }
}
