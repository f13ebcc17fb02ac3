package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCIntimacyBlackRequest {

    private long a;
    private int b;
    private List<String> c;

    public TLDCIntimacyBlackRequest(long a, int b, List<String> c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
