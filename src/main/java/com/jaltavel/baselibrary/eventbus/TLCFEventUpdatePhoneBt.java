package com.jaltavel.baselibrary.eventbus;

public class TLCFEventUpdatePhoneBt {

    private int state;

    public TLCFEventUpdatePhoneBt() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
