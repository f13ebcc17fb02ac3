package com.jaltavel.baselibrary.bean;

public class TLDCCryptolaliaMainDataOv {

    private long userId;

    public long getUserId() {
        return userId;
    }
}
