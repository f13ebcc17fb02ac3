/*
 * Holds a call signalling record whose data string carries JSON for a nested detail record, and
 * turns both into two derived codes. getDetailInfo parses data with Gson into TLCFCallDetailInfo,
 * which exposes its sub-record's cmd and message. getImActionType and getImCallType read that
 * parsed result to pick their values. Both derived fields are overwritten on each getter call, so
 * their stored values only reflect the last run.
 */
package com.jaltavel.baselibrary.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

public class TLCFCallBaseInfo {

    private int actionType;
    private int businessID;
    private String data;
    private TLCFCallDetailInfo detailInfo;
    private String inviteID;
    private List<String> inviteeList;
    private String inviter;
    private boolean onlineUserOnly;
    private int timeout;
    private int imCallType = -1;
    private int imActionType = -1;

    /**
     * Re-parses data on every call when it is non-empty, replacing the cached detailInfo; when
     * data is null or empty it returns whatever detailInfo already holds, possibly null. Malformed
     * JSON makes Gson throw.
     */
    private TLCFCallDetailInfo getDetailInfo() {
        if (!TextUtils.isEmpty(data)) {
            detailInfo = new Gson().fromJson(data, TLCFCallDetailInfo.class);
        }
        return detailInfo;
    }

    /**
     * The order of checks sets priority: start from actionType, then a hang-up or any call_end
     * other than -1 gives 6, then busy gives 7 last. Example: actionType 1, call_end 0 and a
     * lineBusy message yield 7.
     */
    public int getImActionType() {
        imActionType = getActionType();
        if (getDetailInfo() != null) {
            if (getDetailInfo().isHangUp()) {
                imActionType = 6;
            }
            if (getDetailInfo().getCall_end() != -1) {
                imActionType = 6;
            }
        }
        if (getDetailInfo() != null) {
            if (getDetailInfo().isBusy()) {
                imActionType = 7;
            }
        }
        return imActionType;
    }

    /**
     * Returns -1 when there is no detail; otherwise the detail's call_type, which also defaults to
     * -1 when the JSON omits it.
     */
    public int getImCallType() {
        if (getDetailInfo() != null) {
            imCallType = getDetailInfo().getCall_type();
        }
        return imCallType;
    }

    private int getActionType() {
        return actionType;
    }

    private int getBusinessID() {
        return businessID;
    }

    private String getData() {
        return data;
    }

    private String getInviteID() {
        return inviteID;
    }

    private List<String> getInviteeList() {
        return inviteeList;
    }

    private String getInviter() {
        return inviter;
    }

    private int getTimeout() {
        return timeout;
    }

    private boolean isOnlineUserOnly() {
        return onlineUserOnly;
    }

    private void setActionType(int actionType) {
        this.actionType = actionType;
    }

    private void setBusinessID(int businessID) {
        this.businessID = businessID;
    }

    private void setData(String data) {
        this.data = data;
    }

    private void setInviteID(String inviteID) {
        this.inviteID = inviteID;
    }

    private void setInviteeList(List<String> inviteeList) {
        this.inviteeList = inviteeList;
    }

    private void setInviter(String inviter) {
        this.inviter = inviter;
    }

    private void setOnlineUserOnly(boolean onlineUserOnly) {
        this.onlineUserOnly = onlineUserOnly;
    }

    private void setTimeout(int timeout) {
        this.timeout = timeout;
    }

}
