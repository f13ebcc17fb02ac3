/*
 * Innermost call record holding a command, a message, a room number and user IDs;
 * TLCFCallDetailInfo reads cmd for hang-up and message for busy.
 */
package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLCFCallDetailSubInfo {
    private String cmd;
    private String message;
    /**
     * Defaults to 0 when it is never set.
     */
    private int room_id;
    private List<String> userIDs;

    public String getCmd() {
        return cmd;
    }

    public String getMessage() {
        return message;
    }

    public int getRoom_id() {
        return room_id;
    }

    public List<String> getUserIDs() {
        return userIDs;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public void setUserIDs(List<String> userIDs) {
        this.userIDs = userIDs;
    }
}
