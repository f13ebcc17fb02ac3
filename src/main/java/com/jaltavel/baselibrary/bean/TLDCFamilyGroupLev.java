package com.jaltavel.baselibrary.bean;

/** A family's level: current and next level, prestige earned and needed for the next one. */
public class TLDCFamilyGroupLev {

    private int lev;
    private int nextLev;
    private int nextLevNeedScore;
    private int totalScore;

    public int getLev() {
        return lev;
    }

    public int getNextLev() {
        return nextLev;
    }

    public int getNextLevNeedScore() {
        return nextLevNeedScore;
    }

    public int getTotalScore() {
        return totalScore;
    }
}
