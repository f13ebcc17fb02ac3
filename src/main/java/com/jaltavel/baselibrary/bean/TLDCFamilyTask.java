package com.jaltavel.baselibrary.bean;

public class TLDCFamilyTask {

    private int status;
    private String taskIcon;
    private String title;
    private String completeLimit;
    private String limit;
    private String score;
    private boolean earlyBird;
    private String content;
    private long taskId;

    public int getStatus() {
        return status;
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getCompleteLimit() {
        return completeLimit;
    }

    public String getLimit() {
        return limit;
    }

    public String getScore() {
        return score;
    }

    public boolean getEarlyBird() {
        return earlyBird;
    }

    public String getContent() {
        return content;
    }

    public long getTaskId() {
        return taskId;
    }
}
