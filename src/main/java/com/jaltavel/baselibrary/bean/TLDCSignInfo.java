package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCSignInfo {

    private boolean d;
    private boolean a;
    private boolean signed;
    private List<String> rewards;
    private int continuousDays;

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
}
