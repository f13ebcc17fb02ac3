package com.jaltavel.baselibrary.bean;

import java.io.Serializable;

/**
 * Like state of one album photo or the profile video: a status text, whether the current user
 * may still like it, its id and its like count.
 */
public class TLDCVideoImageLikeInfo implements Serializable {

    private String a;
    private boolean b;
    private long c;
    private int d;

    public TLDCVideoImageLikeInfo(String a, boolean b, long c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public boolean getCanLike() {
        return b;
    }

    public long getId() {
        return c;
    }

    public int getLike() {
        return d;
    }

    public void addLike() {
        d++;
        b = false;
    }
}
