package com.jaltavel.baselibrary.bean;

public class TLDCCallInterrupt {
    private TLDCCallInterruptBody body;

    public TLDCCallInterruptBody getBody() {
        return body;
    }
}
