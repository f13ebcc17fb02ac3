package com.jaltavel.baselibrary.bean;

public class TLDCGiftBackpacker {

    private boolean select;
    private String firstOrNull;
    private String sendNumShift;
    private long giftId;
    private String intimacyDesc;
    private String vipDesc;
    private boolean showRedDot;
    private long moduleId;
    private int count;
    private String giftName;
    private String corner;

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getFirstOrNull() {
        return firstOrNull;
    }

    public String getSendNumShift() {
        return sendNumShift;
    }

    public long getGiftId() {
        return giftId;
    }

    public String getIntimacyDesc() {
        return intimacyDesc;
    }

    public String getVipDesc() {
        return vipDesc;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public long getModuleId() {
        return moduleId;
    }

    public int getCount() {
        return count;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getCorner() {
        return corner;
    }


}
