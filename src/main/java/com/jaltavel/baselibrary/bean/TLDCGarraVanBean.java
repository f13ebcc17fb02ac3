package com.jaltavel.baselibrary.bean;

public class TLDCGarraVanBean {

    private String icon;
    private String thumb;
    private String name;
    private int like;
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

    public int getLike() {
        return like;
    }

    /** Whether the current user follows this user. */
    public boolean isLike() {
        return followStatus == 1;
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

    /** After a follow or unfollow succeeded: flips the follow state. */
    public void updateStatus() {
        followStatus = isLike() ? 0 : 1;
    }

    /** After the video was liked: one more like, and no further like allowed. */
    public void updateFavor() {
        like++;
        canLike = false;
    }

    public String getPath() {
        return path;
    }

    public int getFollowStatus() {
        return followStatus;
    }
}
