package com.jaltavel.baselibrary.bean;

public class TLDCSendChatUpUser2 {

    private long a;
    private String b;

    public TLDCSendChatUpUser2(long a, String b) {
        this.a = a;
        this.b = b;
    }
}
