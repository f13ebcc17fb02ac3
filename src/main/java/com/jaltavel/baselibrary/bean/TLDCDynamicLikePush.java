package com.jaltavel.baselibrary.bean;

public class TLDCDynamicLikePush {
    private String username;
    private String content;
    private long tagUserId;

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public long getTagUserId() {
        return tagUserId;
    }
}
