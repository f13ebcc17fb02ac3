package com.jaltavel.baselibrary.bean;

import java.io.Serializable;

public class TLDCCryptolaliaMainDataOv implements Serializable {

    private long id;
    private int chatStatus;
    private int status;
    private String icon;
    private int sex;
    private int age;
    private String name;
    private String content;
    private int authStatus;
    private long receiveId;
    private long userId;
    private int tag;

    public long getId() {
        return id;
    }

    public int getChatStatus() {
        return chatStatus;
    }

    public int getStatus() {
        return status;
    }

    public String getIcon() {
        return icon;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public long getReceiveId() {
        return receiveId;
    }

    public long getUserId() {
        return userId;
    }

    public int getTag() {
        return tag;
    }
}
