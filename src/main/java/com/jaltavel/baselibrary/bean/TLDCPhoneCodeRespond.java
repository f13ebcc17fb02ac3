package com.jaltavel.baselibrary.bean;

public class TLDCPhoneCodeRespond {

    private long codeId;

    public long getCodeId() {
        return codeId;
    }
}
