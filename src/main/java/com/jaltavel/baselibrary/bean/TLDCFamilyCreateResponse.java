package com.jaltavel.baselibrary.bean;

public class TLDCFamilyCreateResponse {

    private String id;

    public String getId() {
        return id;
    }
}
