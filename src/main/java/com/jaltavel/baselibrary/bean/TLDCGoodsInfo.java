package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCGoodsInfo {

    private int i;
    private String k;
    private String d;
    private String j;
    private String c;
    private int a;
    private int discountPrice;
    private String discountTip;
    private boolean discount;
    private List<String> notDiscountTip;
    private String activityTip;
    private String activityUrl;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public String getK() {
        return k;
    }

    public String getD() {
        return d;
    }

    public String getJ() {
        return j;
    }

    public String getC() {
        return c;
    }

    public int getA() {
        return a;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountTip() {
        return discountTip;
    }

    public boolean isDiscount() {
        return discount;
    }

    public List<String> getNotDiscountTip() {
        return notDiscountTip;
    }

    public String getActivityTip() {
        return activityTip;
    }

    public String getActivityUrl() {
        return activityUrl;
    }
}
