package com.jaltavel.baselibrary.bean;

public class TLDCFamilyCreateResponse {

    private long id;

    public long getId() {
        return id;
    }
}
