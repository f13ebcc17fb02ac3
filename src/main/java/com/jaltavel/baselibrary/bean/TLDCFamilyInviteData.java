package com.jaltavel.baselibrary.bean;

import java.util.List;

/** A page of friends to invite to the family; intimacy is the least intimacy an invitation needs. */
public class TLDCFamilyInviteData {

    private int intimacy;
    private List<TLDCFamilyInvite> list;

    public int getIntimacy() {
        return intimacy;
    }

    public List<TLDCFamilyInvite> getList() {
        return list;
    }
}
