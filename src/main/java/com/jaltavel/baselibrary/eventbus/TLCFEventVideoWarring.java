package com.jaltavel.baselibrary.eventbus;

public class TLCFEventVideoWarring {

    private String warring;

    public String getWarring() {
        return warring;
    }
}
