package com.jaltavel.baselibrary.bean;

public class TLDCEditInfoOne {

    private String b;
    private Selected selected;
    private String a;

    public TLDCEditInfoOne(String a, String b) {
        this.a = a;
        this.b = b;
    }

    public String getB() {
        return b;
    }

    public Selected getSelected() {
        return selected;
    }

    public static class Selected {

        private String ifTrue;

        public String getIfTrue() {
            return ifTrue;
        }
    }
}
