package com.jaltavel.baselibrary.bean;

public class TLDCLogReportEvent {

    private String day;

    public TLDCLogReportEvent(String day) {
        this.day = day;
    }

    public String getDay() {
        return day;
    }
}
