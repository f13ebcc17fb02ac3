package com.jaltavel.baselibrary.bean;

public class TLDCQuickAccostUserManBean {

    private String nickname;
    private long userId;
    private String avatar;
    private boolean hasPrivilege;
    private int age;
    private int height;
    private String weight;
    private String hometown;
    private String job;
    private String character;
    private String tagDesc;
    private String videoUrl;
    private boolean canAccost;
    private long a;

    public String getNickname() {
        return nickname;
    }

    public long getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean getHasPrivilege() {
        return hasPrivilege;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getHometown() {
        return hometown;
    }

    public String getJob() {
        return job;
    }

    public String getCharacter() {
        return character;
    }

    public String getTagDesc() {
        return tagDesc;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean getCanAccost() {
        return canAccost;
    }

    public void setCanAccost(boolean canAccost) {
        this.canAccost = canAccost;
    }

    public long getA() {
        return a;
    }
}
