package com.jaltavel.baselibrary.bean;

/**
 * A typed IM payload ({"type":…,"data":…}): the message type and its body.
 */
public class TLDCMsg<T> {

    private int type;
    private T data;

    public TLDCMsg(int type, T data) {
        this.type = type;
        this.data = data;
    }
}
