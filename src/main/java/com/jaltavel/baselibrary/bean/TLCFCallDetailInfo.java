/*
 * Detail record parsed from a call's JSON data, holding a sub-record whose cmd and message drive
 * the hang-up and busy flags.
 */
package com.jaltavel.baselibrary.bean;

public class TLCFCallDetailInfo {
    private String businessID;
    private TLCFCallDetailSubInfo data;
    /**
     * Both default to -1 to mark a missing value; TLCFCallBaseInfo treats any other call_end as a
     * finished call.
     */
    private int call_type = -1;
    private int call_end = -1;

    /**
     * False when the sub-record is null; the comparison is case-sensitive and needs the exact
     * message.
     */
    public boolean isBusy(){
        return data != null && "lineBusy".equals(data.getMessage());
    }

    public boolean isHangUp(){
        return data != null && "hangup".equals(data.getCmd());
    }

    public String getBusinessID() {
        return businessID;
    }

    public int getCall_end() {
        return call_end;
    }

    public int getCall_type() {
        return call_type;
    }

    public TLCFCallDetailSubInfo getData() {
        return data;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public void setCall_end(int call_end) {
        this.call_end = call_end;
    }

    public void setCall_type(int call_type) {
        this.call_type = call_type;
    }

    public void setData(TLCFCallDetailSubInfo data) {
        this.data = data;
    }
}
