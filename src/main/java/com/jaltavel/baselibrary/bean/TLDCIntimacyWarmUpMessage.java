package com.jaltavel.baselibrary.bean;

public class TLDCIntimacyWarmUpMessage {

    private TLDCIntimacyWarmUpMessageBody body;

    public TLDCIntimacyWarmUpMessageBody getBody() {
        return body;
    }
}
