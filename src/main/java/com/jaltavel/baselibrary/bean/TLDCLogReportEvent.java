package com.jaltavel.baselibrary.bean;

public class TLDCLogReportEvent {

    private int day;

    public TLDCLogReportEvent(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }
}
