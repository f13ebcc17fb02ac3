package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCGiftWithTab {

    private List list;
    private String discountIcon;

    public List getList() {
        return list;
    }

    public String getDiscountIcon() {
        return discountIcon;
    }
}
