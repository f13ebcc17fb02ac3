package com.jaltavel.baselibrary.event.task;

public class EventMsg {

    private int msgType;
    private String action;

    public int getMsgType() {
        return msgType;
    }

    public String getAction() {
        return action;
    }
}
