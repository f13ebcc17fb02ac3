package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCSignInfo {

    private boolean d;
    private boolean a;
    private boolean signed;
    private List<String> rewards;
    private int continuousDays;
    private int c;
    private String e;
    private String f;

    public boolean getD() {
        return d;
    }

    public boolean getA() {
        return a;
    }

    public boolean isSigned() {
        return signed;
    }

    public List<String> getRewards() {
        return rewards;
    }

    public int getContinuousDays() {
        return continuousDays;
    }

    public int getC() {
        return c;
    }

    public String getE() {
        return e;
    }

    public String getF() {
        return f;
    }
}
