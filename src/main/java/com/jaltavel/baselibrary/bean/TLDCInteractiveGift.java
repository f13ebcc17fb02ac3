package com.jaltavel.baselibrary.bean;

/**
 * The progress part of an interactive gift message: hint text, progress text and its color, and
 * the effect to play.
 */
public class TLDCInteractiveGift {

    private String giftHintText;
    private String giftProgressText;
    private String giftProgressColor;
    private String giftEffectUrl;

    public TLDCInteractiveGift(String giftHintText, String giftProgressText, String giftProgressColor, String giftEffectUrl) {
        this.giftHintText = giftHintText;
        this.giftProgressText = giftProgressText;
        this.giftProgressColor = giftProgressColor;
        this.giftEffectUrl = giftEffectUrl;
    }

    public String getGiftHintText() {
        return giftHintText;
    }

    public String getGiftProgressText() {
        return giftProgressText;
    }

    public String getGiftProgressColor() {
        return giftProgressColor;
    }

    public String getGiftEffectUrl() {
        return giftEffectUrl;
    }
}
