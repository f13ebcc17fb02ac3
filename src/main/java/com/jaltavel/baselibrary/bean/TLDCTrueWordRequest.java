package com.jaltavel.baselibrary.bean;

public class TLDCTrueWordRequest {

    private ImMessage imMessage;
    private long a;
    private long b;
    private int c;
    private String d;
    private String e;

    public TLDCTrueWordRequest(long a, long b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public TLDCTrueWordRequest(long a, long b, int c, String d, String e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    public ImMessage getImMessage() {
        return imMessage;
    }

    public static class ImMessage {

        private boolean self;

        public boolean isSelf() {
            return self;
        }
    }
}
