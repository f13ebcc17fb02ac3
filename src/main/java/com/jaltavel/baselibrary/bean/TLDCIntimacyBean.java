package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCIntimacyBean {

    private List<TLDCIntimacyConfigList> intimacyConfigList;
    private int intimacyLevel;
    private int intimacy;
    private boolean click;
    private int income;
    private int showVer;
    private boolean payUser;
    private long timeout;
    private long c;
    private boolean outTime;
    private String guideContent;
    private TagUser tagUser;
    private User user;
    private String h5Url;
    /** A tip shown in a bubble on the chat page. */
    private String bubbleTip;
    private int status;
    private long nextIntimacy;
    private List<TLDCIntimacyTask> taskList;

    public List<TLDCIntimacyConfigList> getIntimacyConfigList() {
        return intimacyConfigList;
    }

    public int getIntimacyLevel() {
        return intimacyLevel;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public int getIncome() {
        return income;
    }

    public int getShowVer() {
        return showVer;
    }

    public boolean isPayUser() {
        return payUser;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getC() {
        return c;
    }

    public boolean isOutTime() {
        return outTime;
    }

    public String getGuideContent() {
        return guideContent;
    }

    public TagUser getTagUser() {
        return tagUser;
    }

    public User getUser() {
        return user;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getBubbleTip() {
        return bubbleTip;
    }

    public int getStatus() {
        return status;
    }

    public long getNextIntimacy() {
        return nextIntimacy;
    }

    public List<TLDCIntimacyTask> getTaskList() {
        return taskList;
    }


    public static class TagUser {
        private String icon;

        public String getIcon() {
            return icon;
        }
    }

    public static class User {

        private int status;
        private String icon;

        public int getStatus() {
            return status;
        }

        public String getIcon() {
            return icon;
        }
    }
}
