package com.jaltavel.baselibrary.bean;

public class TLDCFamilyChallengeTasks {

    private int status;
    private String taskIcon;
    private String title;
    private String goldAward;
    private int completeScore;
    private int limitScore;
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

    public int getCompleteScore() {
        return completeScore;
    }

    public int getLimitScore() {
        return limitScore;
    }

    public int getTaskId() {
        return taskId;
    }
}
