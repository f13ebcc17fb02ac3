package com.jaltavel.baselibrary.bean;

public class TLDCCallWindow {

    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
