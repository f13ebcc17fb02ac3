package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCSendChatUpUser2 {

    private long a;
    private List<Long> b;

    public TLDCSendChatUpUser2(long a, List<Long> b) {
        this.a = a;
        this.b = b;
    }
}
