package com.jaltavel.baselibrary.bean;

public class TLDCIntimacyTask {

    private String icon;
    private String name;
    private String award;
    private String remark;
    private int type;
    private String desc;
    private int status;
    private int needSpeed;
    private String speed;
    private long id;
    private int jumpType;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getAward() {
        return award;
    }

    public String getRemark() {
        return remark;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNeedSpeed() {
        return needSpeed;
    }

    public String getSpeed() {
        return speed;
    }

    public long getId() {
        return id;
    }

    public int getJumpType() {
        return jumpType;
    }
}
