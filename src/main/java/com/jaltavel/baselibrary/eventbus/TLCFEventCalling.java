package com.jaltavel.baselibrary.eventbus;

public class TLCFEventCalling {

    private int actionType;

    public TLCFEventCalling() {
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
