package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCMyDressInfoResponse {

    private List<TLDCMyDressInfoData> chatDressList;
    private List<TLDCMyDressInfoData> familyDressList;
    private List<TLDCMyDressInfoData> headDressList;

    public List<TLDCMyDressInfoData> getChatDressList() {
        return chatDressList;
    }

    public List<TLDCMyDressInfoData> getFamilyDressList() {
        return familyDressList;
    }

    public List<TLDCMyDressInfoData> getHeadDressList() {
        return headDressList;
    }
}
