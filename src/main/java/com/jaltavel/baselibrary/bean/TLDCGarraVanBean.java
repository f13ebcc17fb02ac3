package com.jaltavel.baselibrary.bean;

public class TLDCGarraVanBean {

    private String icon;
    private String thumb;
    private String name;
    private boolean like;
    private int status;
    private int price;
    private String age;
    private boolean canLike;
    private boolean free;
    private long userId;
    private long videoId;
    private int followStatus;
    private String path;

    public String getIcon() {
        return icon;
    }

    public String getThumb() {
        return thumb;
    }

    public String getName() {
        return name;
    }

    public boolean getLike() {
        return like;
    }

    public int getStatus() {
        return status;
    }

    public int getPrice() {
        return price;
    }

    public String getAge() {
        return age;
    }

    public boolean getCanLike() {
        return canLike;
    }

    public boolean getFree() {
        return free;
    }

    public long getUserId() {
        return userId;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public String getPath() {
        return path;
    }
}
