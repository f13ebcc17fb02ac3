package com.jaltavel.baselibrary.bean;

public class TLDCGivePropResponse {

    private String income;
    private String intimacy;
    private String incomeOrExpendText;
    private long giftId;
    private int giftType;
    private String giftPath;

    public String getIncome() {
        return income;
    }

    public String getIntimacy() {
        return intimacy;
    }

    public String getIncomeOrExpendText() {
        return incomeOrExpendText;
    }

    public long getGiftId() {
        return giftId;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getGiftPath() {
        return giftPath;
    }
}
