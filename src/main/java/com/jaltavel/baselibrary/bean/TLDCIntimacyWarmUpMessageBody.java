package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCIntimacyWarmUpMessageBody {

    private List userList;
    private List helloCfgList;

    public List getUserList() {
        return userList;
    }

    public List getHelloCfgList() {
        return helloCfgList;
    }
}
