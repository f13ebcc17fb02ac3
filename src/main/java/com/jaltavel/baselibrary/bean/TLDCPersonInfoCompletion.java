package com.jaltavel.baselibrary.bean;

public class TLDCPersonInfoCompletion {

    private int progress;

    public int getProgress() {
        return progress;
    }
}
