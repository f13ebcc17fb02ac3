package com.jaltavel.baselibrary.event;

public class TLCFRechargeSuccessEvent {

    private int a;

    public TLCFRechargeSuccessEvent(int a) {
        this.a = a;
    }
}
