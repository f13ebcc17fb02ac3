package com.jaltavel.baselibrary.event.task;

public class EventMsg {

    private int msgType;
    private int action;

    public EventMsg(int msgType, int action) {
        this.msgType = msgType;
        this.action = action;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getAction() {
        return action;
    }
}
