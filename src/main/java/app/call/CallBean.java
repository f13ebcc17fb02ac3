package app.call;

public class CallBean {

    private int callType;
    private String userId;
    private long callEnd;
    private String businessId;
    private String cmd;
    private long startCallTime;

    public CallBean() {
    }

    /** The call type of the invitation (1/3 voice, 2/4 video). */
    public int getVideoType() {
        return callType;
    }

    /** When the caller started the call (milliseconds). */
    public long getServerTime() {
        return startCallTime;
    }

    /** "videoCall" for a new call, "hangup" when the caller ended it. */
    public String getAction() {
        return cmd;
    }

    public long getEndTime() {
        return callEnd;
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
