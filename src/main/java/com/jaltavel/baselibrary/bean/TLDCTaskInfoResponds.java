package com.jaltavel.baselibrary.bean;

public class TLDCTaskInfoResponds {

    private B b;

    public B getB() {
        return b;
    }

    public static class B {

        private int c;
        private String b;

        public int getC() {
            return c;
        }

        public String getB() {
            return b;
        }
    }
}
