package com.jaltavel.baselibrary.bean;

public class TLDCGlobalPopupWindowMessage {

    private TLDCGlobalPopupWindowMessageBody body;

    public TLDCGlobalPopupWindowMessageBody getBody() {
        return body;
    }
}
