package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCVipBean {

    private List sVipPriceInfoList;
    private List sVipEquityInfoList;
    private List vipPriceInfoList;
    private List vipEquityInfoList;

    public List getSVipPriceInfoList() {
        return sVipPriceInfoList;
    }

    public List getSVipEquityInfoList() {
        return sVipEquityInfoList;
    }

    public List getVipPriceInfoList() {
        return vipPriceInfoList;
    }

    public List getVipEquityInfoList() {
        return vipEquityInfoList;
    }
}
