package com.jaltavel.baselibrary.bean;

public class TLDCSwitchImTab {

    private boolean a;
    private boolean wishGift;
    private boolean wishBanner;
    private boolean emote;
    private boolean wallBanner;
    private boolean wallSpace;
    private TLDCFamilyGroupEntrance familyGroupEntrance;

    public boolean getA() {
        return a;
    }

    public boolean wishGift() {
        return wishGift;
    }

    public boolean wishBanner() {
        return wishBanner;
    }

    public boolean emote() {
        return emote;
    }

    public boolean wallBanner() {
        return wallBanner;
    }

    public boolean wallSpace() {
        return wallSpace;
    }

    public TLDCFamilyGroupEntrance getFamilyGroupEntrance() {
        return familyGroupEntrance;
    }
}
