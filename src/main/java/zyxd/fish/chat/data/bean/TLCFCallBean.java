package zyxd.fish.chat.data.bean;

public class TLCFCallBean {

    private long incomeUserId;
    private int income;
    private String calledTimeFormat;
    private String callDesc;
    private boolean calledVideo;
    private String inviter;
    private int calledType;
    private int eventType;
    private long intimacy;

    public long getIncomeUserId() {
        return incomeUserId;
    }

    public int getIncome() {
        return income;
    }

    public String getCalledTimeFormat() {
        return calledTimeFormat;
    }

    public String getCallDesc() {
        return callDesc;
    }

    public boolean isCalledVideo() {
        return calledVideo;
    }

    public String getInviter() {
        return inviter;
    }

    public int getCalledType() {
        return calledType;
    }

    public int getEventType() {
        return eventType;
    }

    /** The intimacy the message brought (the chat shows it on the row). */
    public long getIntimacy() {
        return intimacy;
    }
}
