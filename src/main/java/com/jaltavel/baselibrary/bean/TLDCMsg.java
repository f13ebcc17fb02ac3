package com.jaltavel.baselibrary.bean;

/**
 * A typed IM payload: a the message type, b its body.
 */
public class TLDCMsg<T> {

    private int a;
    private T b;

    public TLDCMsg(int a, T b) {
        this.a = a;
        this.b = b;
    }
}
