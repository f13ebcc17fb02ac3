package com.jaltavel.baselibrary.bean;

public class TLDCGetMedalBean {

    private TLDCGetMedal body;

    public TLDCGetMedal getBody() {
        return body;
    }

}
