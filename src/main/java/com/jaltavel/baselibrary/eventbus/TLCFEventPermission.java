package com.jaltavel.baselibrary.eventbus;

public class TLCFEventPermission {

    private int type;
    private int result;

    public TLCFEventPermission(int type, int result) {
        this.type = type;
        this.result = result;
    }

    public int getType() {
        return type;
    }

    public int getResult() {
        return result;
    }
}
