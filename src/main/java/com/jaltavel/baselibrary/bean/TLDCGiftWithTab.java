package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCGiftWithTab {

    private List<TLDCGiftTab> list;
    private String discountIcon;

    public List<TLDCGiftTab> getList() {
        return list;
    }

    public String getDiscountIcon() {
        return discountIcon;
    }
}
