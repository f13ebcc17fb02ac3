package com.jaltavel.baselibrary.bean;

public class TLDCTaskRedPacket {

    private String body;

    public String getBody() {
        return body;
    }
}
