package com.jaltavel.baselibrary.bean;

import java.io.Serializable;

public class TLDCMyVideoCoverListData implements Serializable {

    private int d;
    private C c;
    private String b;
    private String f;
    private String e;
    private int status;
    private long a;

    public TLDCMyVideoCoverListData() {
    }

    public TLDCMyVideoCoverListData(long a, String b, C c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public int getD() {
        return d;
    }

    public C getC() {
        return c;
    }

    public String getB() {
        return b;
    }

    public String getF() {
        return f;
    }

    public String getE() {
        return e;
    }

    public int getStatus() {
        return status;
    }

    public long getA() {
        return a;
    }

    public static class C implements Serializable {

        private boolean empty;
        private boolean notEmpty;

        public boolean isEmpty() {
            return empty;
        }

        public boolean isNotEmpty() {
            return notEmpty;
        }
    }
}
