package com.jaltavel.baselibrary.bean;

public class TLDCGiftVip {

    private boolean select;
    private boolean payable;
    private String tagText;
    private String bannerTitle;
    private String bannerDesc;
    private String bannerIcon;
    private String bannerLink;
    private String price;
    private String vipName;
    private String vipId;

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean getPayable() {
        return payable;
    }

    public String getTagText() {
        return tagText;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getBannerDesc() {
        return bannerDesc;
    }

    public String getBannerIcon() {
        return bannerIcon;
    }

    public String getBannerLink() {
        return bannerLink;
    }

    public String getPrice() {
        return price;
    }

    public String getVipName() {
        return vipName;
    }

    public String getVipId() {
        return vipId;
    }

}
