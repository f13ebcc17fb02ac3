package com.jaltavel.baselibrary.bean;

public class TLDCVideoGiftPackInfo {

    private boolean a;

    public boolean getA() {
        return a;
    }
}
