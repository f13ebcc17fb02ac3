package common;

/**
 * The signalling invitation of the outgoing call in progress ("" when there is none).
 */
public class CallRecord {
    private static String callId = "";

    public static String getCallId() {
        return callId;
    }

    public static void setCallId(String callId) {
        CallRecord.callId = callId == null ? "" : callId;
    }
}
