package com.jaltavel.baselibrary.bean;

import java.io.Serializable;

/** One @ in a family message: the user id (or the at-all key) and the name shown. */
public class TLDCFamilyMentionInfo implements Serializable {

    private String userId;
    private String name;

    public TLDCFamilyMentionInfo(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
