package com.jaltavel.baselibrary.bean;

public class TLDCTaskRedPacket {

    private TLDCTaskRedPacketBody body;

    public TLDCTaskRedPacketBody getBody() {
        return body;
    }
}
