package com.jaltavel.baselibrary.bean;

public class TLDCTaskInfoResponds {

    private B b;

    public B getB() {
        return b;
    }

    public static class B {

        private String c;
        private String b;

        public String getC() {
            return c;
        }

        public String getB() {
            return b;
        }
    }
}
