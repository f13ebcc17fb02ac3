package com.jaltavel.baselibrary.bean;

public class TLDCGivePropFamilyResponse {

    private String givePropResultData;

    public String getGivePropResultData() {
        return givePropResultData;
    }
}
