package com.jaltavel.baselibrary.bean;

public class TLDCEditInfoOne {

    private String b;
    private Selected selected;
    private String a;
    private boolean isSelected;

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

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public static class Selected {

        private String ifTrue;

        public String getIfTrue() {
            return ifTrue;
        }
    }
}
