package com.jaltavel.baselibrary.bean;

public class TLDCGetMedalBean {

    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {

    }
}
