package com.jaltavel.baselibrary.bean;

public class TLDCFamilyChallengeTasks {

    private int status;
    private String taskIcon;
    private String title;
    private String goldAward;
    private String completeScore;
    private String limitScore;
    private int taskId;

    public int getStatus() {
        return status;
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getGoldAward() {
        return goldAward;
    }

    public String getCompleteScore() {
        return completeScore;
    }

    public String getLimitScore() {
        return limitScore;
    }

    public int getTaskId() {
        return taskId;
    }
}
