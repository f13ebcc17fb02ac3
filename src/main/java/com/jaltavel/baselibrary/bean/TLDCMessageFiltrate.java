package com.jaltavel.baselibrary.bean;

import android.widget.Checkable;

/**
 * One conversation filter: its title a and type code b; select marks the one in use.
 */
public class TLDCMessageFiltrate implements Checkable {

    private String a;
    private int b;
    private boolean select;

    public TLDCMessageFiltrate(String a, int b) {
        this.a = a;
        this.b = b;
    }

    public int getType() {
        return b;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public void setChecked(boolean checked) {
        select = checked;
    }

    @Override
    public boolean isChecked() {
        return select;
    }

    @Override
    public void toggle() {
        select = !select;
    }

    @Override
    public String toString() {
        return a;
    }
}
