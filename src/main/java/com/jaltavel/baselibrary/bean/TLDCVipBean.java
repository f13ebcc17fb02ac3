package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCVipBean {

    private List<TLDCVipPriceInfo> sVipPriceInfoList;
    private List<TLDCVipEquityInfo> sVipEquityInfoList;
    private List<TLDCVipPriceInfo> vipPriceInfoList;
    private List<TLDCVipEquityInfo> vipEquityInfoList;

    public List<TLDCVipPriceInfo> getSVipPriceInfoList() {
        return sVipPriceInfoList;
    }

    public List<TLDCVipEquityInfo> getSVipEquityInfoList() {
        return sVipEquityInfoList;
    }

    public List<TLDCVipPriceInfo> getVipPriceInfoList() {
        return vipPriceInfoList;
    }

    public List<TLDCVipEquityInfo> getVipEquityInfoList() {
        return vipEquityInfoList;
    }
}
