package com.jaltavel.baselibrary.bean;

import java.util.List;

/** One option of the home filter: a = label, b = ages sent with the list request ([0] = no filter). */
public class TLDCSiftInfo {

    private String a;
    private List<Integer> b;

    public String getA() {
        return a;
    }

    public List<Integer> getB() {
        return b;
    }
}
