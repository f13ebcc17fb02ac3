package com.jaltavel.baselibrary.bean;

public class TLDCGivePropFamilyResponse {

    private TLDCGivePropResponse givePropResultData;

    public TLDCGivePropResponse getGivePropResultData() {
        return givePropResultData;
    }
}
