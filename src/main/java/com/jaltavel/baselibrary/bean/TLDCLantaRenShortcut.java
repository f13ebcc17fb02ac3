package com.jaltavel.baselibrary.bean;

public class TLDCLantaRenShortcut {

    private String messageText;

    public String getMessageText() {
        return messageText;
    }
}
