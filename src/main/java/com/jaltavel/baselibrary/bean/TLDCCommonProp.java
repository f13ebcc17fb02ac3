package com.jaltavel.baselibrary.bean;

public class TLDCCommonProp {

    private TLDCCommonPropBody body;

    public TLDCCommonPropBody getBody() {
        return body;
    }
}
