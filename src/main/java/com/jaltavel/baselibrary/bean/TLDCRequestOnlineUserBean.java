package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCRequestOnlineUserBean {

    private long a;
    private int b;
    private int c;
    /** Age filter choices; e tells whether the filter is on. */
    private List<Integer> d;
    private boolean e;

    public TLDCRequestOnlineUserBean(long a, int b, int c, List<Integer> d, boolean e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
