package app.call;

public class CallBean {

    private int videoType;
    private long serverTime;
    private String action;
    private long endTime;
    private int callType;
    private String userId;
    private long callEnd;
    private String businessId;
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

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCallEnd(long callEnd) {
        this.callEnd = callEnd;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setStartCallTime(long startCallTime) {
        this.startCallTime = startCallTime;
    }
}
