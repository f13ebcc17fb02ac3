package com.jaltavel.baselibrary.bean;

public class TLDCVideoCall {

    private String ydToken;
    private long a;
    private long b;
    private int c;
    private String d;

    public TLDCVideoCall(long a, long b, int c, String d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public String getYdToken() {
        return ydToken;
    }

    public void setYdToken(String ydToken) {
        this.ydToken = ydToken;
    }
}
