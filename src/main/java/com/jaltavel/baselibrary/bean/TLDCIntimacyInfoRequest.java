package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCIntimacyInfoRequest {

    private long a;
    private List<String> b;

    public TLDCIntimacyInfoRequest(long a, List<String> b) {
        this.a = a;
        this.b = b;
    }
}
