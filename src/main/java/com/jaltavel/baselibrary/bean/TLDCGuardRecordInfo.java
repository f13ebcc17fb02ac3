package com.jaltavel.baselibrary.bean;

public class TLDCGuardRecordInfo {

    private String icon;
    private long userId;
    private String guardDays;
    private int age;
    private String city;
    private String job;
    private String guardSurplusDays;
    private String name;

    public String getIcon() {
        return icon;
    }

    public long getUserId() {
        return userId;
    }

    public String getGuardDays() {
        return guardDays;
    }

    public int getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getJob() {
        return job;
    }

    public String getGuardSurplusDays() {
        return guardSurplusDays;
    }

    public String getName() {
        return name;
    }
}
