package com.jaltavel.baselibrary.bean;

public class TLDCGiftBackpacker {

    private boolean select;
    private String firstOrNull;
    private java.util.List<TLDCGiftNumBean> sendNumShift;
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

    public java.util.List<TLDCGiftNumBean> getSendNumShift() {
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

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public long getModuleId() {
        return moduleId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getCorner() {
        return corner;
    }


}
