package com.jaltavel.baselibrary.bean;

public class TLDCWishListRequest {

    private long userId;
    private long a;

    public TLDCWishListRequest(long a, long userId) {
        this.a = a;
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
