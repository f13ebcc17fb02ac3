package app.call;

public class CallBean {

    private int videoType;
    private long serverTime;
    private String action;
    private long endTime;
    private String callType;
    private String userId;
    private String callEnd;
    private long businessId;
    private String cmd;
    private long startCallTime;

    public CallBean() {
    }

    public int getVideoType() {
        return videoType;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getAction() {
        return action;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCallEnd(String callEnd) {
        this.callEnd = callEnd;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setStartCallTime(long startCallTime) {
        this.startCallTime = startCallTime;
    }
}
