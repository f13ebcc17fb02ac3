package com.jaltavel.baselibrary.bean;

/**
 * A task red packet pushed to the user: the task type to claim and the title shown.
 */
public class TLDCTaskRedPacketBody {

    private int type;
    private String title;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
