package com.jaltavel.baselibrary.bean;

public class TLDCFamilyMemberTitle {

    private String a;

    public TLDCFamilyMemberTitle(String a) {
        this.a = a;
    }
}
