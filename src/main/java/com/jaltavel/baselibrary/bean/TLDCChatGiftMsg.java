package com.jaltavel.baselibrary.bean;

public class TLDCChatGiftMsg {
    private TLDCGiftMsg data;

    public TLDCGiftMsg getData() {
        return data;
    }
}
