package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCMyDressInfoResponse {

    private List chatDressList;
    private List familyDressList;
    private List headDressList;

    public List getChatDressList() {
        return chatDressList;
    }

    public List getFamilyDressList() {
        return familyDressList;
    }

    public List getHeadDressList() {
        return headDressList;
    }
}
