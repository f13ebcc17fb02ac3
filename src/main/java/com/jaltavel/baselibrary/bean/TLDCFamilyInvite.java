package com.jaltavel.baselibrary.bean;

public class TLDCFamilyInvite {

    private String icon;
    private int sex;
    private int age;
    private String intimacy;
    private String name;
    private long userId;

    public String getIcon() {
        return icon;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getIntimacy() {
        return intimacy;
    }

    public String getName() {
        return name;
    }

    public long getUserId() {
        return userId;
    }
}
