package com.jaltavel.baselibrary.bean;

/**
 * A profile label: a its id, b its text, and whether the user picked it.
 */
public class TLDCEditInfoOne {

    private String a;
    private String b;
    private boolean selected;

    public TLDCEditInfoOne(String a, String b) {
        this.a = a;
        this.b = b;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public boolean getSelected() {
        return selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
