package com.jaltavel.baselibrary.bean;

/** A mic seat's status as the server sends it in seatStatus. */
public enum TLDCMicStatus {
    AVAILABLE("free"),
    OCCUPIED("taken");

    private final String status;

    TLDCMicStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
