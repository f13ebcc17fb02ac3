package com.jaltavel.baselibrary.bean;

public class TLDCGiftBackpacker {

    private boolean select;
    private String firstOrNull;
    private String sendNumShift;
    private long giftId;
    private IntimacyDesc intimacyDesc;
    private VipDesc vipDesc;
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

    public IntimacyDesc getIntimacyDesc() {
        return intimacyDesc;
    }

    public VipDesc getVipDesc() {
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

    public static class IntimacyDesc {

        private boolean notEmptyText;

        public boolean isNotEmptyText() {
            return notEmptyText;
        }
    }

    public static class VipDesc {

        private boolean notEmptyText;

        public boolean isNotEmptyText() {
            return notEmptyText;
        }
    }
}
