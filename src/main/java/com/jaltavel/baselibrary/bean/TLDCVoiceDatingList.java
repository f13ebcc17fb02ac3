package com.jaltavel.baselibrary.bean;

import java.util.List;

/** A page of voice cards: a = cards, c = this page, d = pages; rankUrl = the voice ranking page. */
public class TLDCVoiceDatingList {

    private List<TLDCVoiceDating> a;
    private int c;
    private int d;
    private String rankUrl;

    public List<TLDCVoiceDating> getA() {
        return a;
    }

    public int getC() {
        return c;
    }

    public int getD() {
        return d;
    }

    public String getRankUrl() {
        return rankUrl;
    }
}
